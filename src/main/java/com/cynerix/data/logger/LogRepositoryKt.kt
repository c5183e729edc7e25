package com.cynerix.data.logger
