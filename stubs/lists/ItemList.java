// Stand-in for the player's list of queued media period ids.
package lists;

import java.util.ArrayList;

import jobs.PeriodId;

public final class ItemList extends ArrayList<PeriodId> {
}
