package com.cynerix.presentation.common

import androidx.fragment.app.Fragment

/**
 * Default start destination.
 */
class StartDestinationFragment: Fragment()
