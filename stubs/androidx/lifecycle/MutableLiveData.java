// Stand-in for androidx.lifecycle's MutableLiveData (an AAR).
package androidx.lifecycle;

public class MutableLiveData extends LiveData {
}
