/*
 * Declares a class with no properties or body, built without arguments.
 */
package com.syvovik.datamodel

class RequestEmpty()
