// Stand-in for Android's SIM phonebook provider (content://icc/adn), which Robolectric lacks.
package sysproviders;

import android.net.Uri;

public class SimStandInProvider extends SqlStandInProvider {

    // _id is a plain column: SIM rows are given as they are, a null _id included
    public SimStandInProvider() {
        super("CREATE TABLE adn (_id INTEGER, name TEXT, number TEXT)");
    }

    @Override
    String table(Uri uri) {
        return "adn";
    }
}
