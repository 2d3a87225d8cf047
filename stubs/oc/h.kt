// Stand-in for kotlin-stdlib's suspend lambda type (obfuscated oc.h), as the flow block's type.
package oc

typealias h = suspend (hd.h) -> Unit
