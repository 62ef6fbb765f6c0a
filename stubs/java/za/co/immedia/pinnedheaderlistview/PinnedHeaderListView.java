// Stands in for PinnedHeaderListView of the PinnedHeaderListView library, which no registry serves.
// Written from its callers, which use it as a plain ListView fed by a SectionedBaseAdapter.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
