// Stand-in for the obfuscated concurrent-futures names c1.i_2/c1.j_2: the same types as futures.FutureCompleter/FutureResolver.
package c1

typealias i_2 = futures.FutureCompleter
typealias j_2 = futures.FutureResolver
