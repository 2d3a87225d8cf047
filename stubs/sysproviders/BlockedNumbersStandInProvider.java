// Stand-in for Android's blocked-number provider (content://com.android.blockednumber), which Robolectric lacks.
package sysproviders;

import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserManager;

public class BlockedNumbersStandInProvider extends SqlStandInProvider {

    private static final String MATCH = "original_number = ? OR e164_number = ?";

    public BlockedNumbersStandInProvider() {
        super("CREATE TABLE blocked (_id INTEGER PRIMARY KEY, original_number TEXT, e164_number TEXT)");
    }

    @Override
    String table(Uri uri) {
        return "blocked";
    }

    // The methods BlockedNumberContract calls; the number comes as arg. Only the system user may block.
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        String[] numbers = {arg, arg};
        // Unknown methods give an empty bundle here, where Android throws, and numbers match
        // exactly as given, without Android's E.164 normalising.
        switch (method) {
            case "can_current_user_block_numbers":
                result.putBoolean("can_block", getContext().getSystemService(UserManager.class).isSystemUser());
                break;
            case "is_blocked":
                result.putBoolean("blocked", DatabaseUtils.queryNumEntries(db, "blocked", MATCH, numbers) > 0);
                break;
            case "unblock":
                result.putInt("num_deleted", db.delete("blocked", MATCH, numbers));
                break;
        }
        return result;
    }
}
