/*
 * Shows the saved names as a list, one row per database record, each row with a fixed rating and a
 * delete button. The cursor comes from the database adapter owned by the hosting TabTestActivity.
 * The activity registers itself with that host, so the host can call showNameList to refresh the
 * list when the Selected tab is shown. Deleting a row also re-queries and rebinds the list.
 */
package net.ixravik;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

public class SelectedActivity extends Activity
{
    private View.OnClickListener deleteNameListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // getView stores the row's ViewHolder as the button's tag, so the click can recover
            // which database row to delete.
            if (v instanceof Button)
            {
                Button delButton = (Button) v;
                ViewHolder holder = (ViewHolder) delButton.getTag();
                dbAdapter.deleteName(holder.rowId);
                // Re-query after deleting so the list and getCount match the table.
                showNameList();
            }
        }
    };
    private ListView mListView;
    private MyListAdapter mListAdapter;
    /**
     * Only set when the parent is a TabTestActivity; showNameList needs it.
     */
    private NamesDbAdapter dbAdapter;
    /**
     * Shared by the adapter; getCount and getView read whichever cursor showNameList last
     * installed.
     */
    private Cursor mCursor;
    private TabTestActivity parentActivity;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected);

        Activity parent = getParent();
        if (parent instanceof TabTestActivity)
        {
            parentActivity = (TabTestActivity) parent;
            dbAdapter = parentActivity.getDbAdapter();
            parentActivity.setSelectedActivity(this);
        }

        mListView = (ListView) findViewById(R.id.name_list);
        mListAdapter = new MyListAdapter(this);
        // The adapter must exist before showNameList attaches it to the list.
        showNameList();
    }

    /**
     * Fetches a fresh cursor on every call and closes the one before. startManagingCursor ties it
     * to this activity's lifecycle. Setting the same adapter again makes the list re-read getCount
     * from the new cursor.
     */
    public void showNameList()
    {
        if (mCursor != null)
        {
            stopManagingCursor(mCursor);
            mCursor.close();
        }
        mCursor = dbAdapter.fetchAllName();
        startManagingCursor(mCursor);

        mListView.setAdapter(mListAdapter);
    }


    public class MyListAdapter extends BaseAdapter
    
    {
        protected LayoutInflater mInflater;

        public MyListAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }
        
        public int getCount()
        {
            return mCursor.getCount();
        }
        
        /**
         * Placeholder values; rows are identified through ViewHolder.rowId instead.
         */
        public Object getItem(int position)
        {
            return null;
        }
        
        public long getItemId(int position)
        {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Position the shared cursor first, so the column reads below come from this row.
            mCursor.moveToPosition(position);

            // Recycled rows reuse their holder from the view tag instead of looking up the child
            // views again.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.selected_row, null);
                holder.babyName = (TextView) convertView.findViewById(R.id.baby_name);
                holder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar);
                holder.deleteButton = (Button) convertView.findViewById(R.id.deleteButton);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = mCursor.getString(mCursor.getColumnIndex("name"));
            // Set on every bind, because a recycled view may have shown another row before.
            holder.rowId = mCursor.getInt(mCursor.getColumnIndex("_id"));

            holder.babyName.setText(name);
            holder.rating.setRating(5);
            // Points the button at the current holder so a click deletes the row now shown.
            holder.deleteButton.setTag(holder);
            holder.deleteButton.setOnClickListener(deleteNameListener);
            return convertView;
        }
    }

    public final class ViewHolder
    {
        public TextView babyName;
        public Button deleteButton;
        public RatingBar rating;
        public int rowId;
    }
}
