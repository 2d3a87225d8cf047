// Stand-in for kotlin-stdlib's list builder (kotlin.collections.builders.ListBuilder) under its obfuscated name.
package kc;

import java.util.ArrayList;

public final class c_2 extends ArrayList<String> {
}
