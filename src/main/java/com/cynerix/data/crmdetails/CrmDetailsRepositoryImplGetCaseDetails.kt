package com.cynerix.data.crmdetails
