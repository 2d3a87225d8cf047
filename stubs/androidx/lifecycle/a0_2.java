// Stand-in for androidx.lifecycle's MutableLiveData (obfuscated a0_2).
package androidx.lifecycle;

public class a0_2 extends z_2 {
}
