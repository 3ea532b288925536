// Stand-in for EasyFloat (com.lzf.easyfloat, not served): result of the overlay permission request.
package com.lzf.easyfloat.interfaces

interface OnPermissionResult {
    fun permissionResult(isOpen: Boolean)
}
