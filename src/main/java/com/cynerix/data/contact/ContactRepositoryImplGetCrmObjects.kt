package com.cynerix.data.contact
