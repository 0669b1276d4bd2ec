/*
 * Defines two file-private string constants, ARG_PARAM1 and ARG_PARAM2, and nothing else.
 */
package com.lorlato.karampoojaastrologers.fragments

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
