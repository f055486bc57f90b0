/*
 * Shows the device's contacts in a checkable list with a toolbar search, and writes one ringtone
 * onto every checked contact. onCreate builds the list, binds the adapter to filteredContacts,
 * starts with a disabled confirm button showing zero, and starts ContactLoadTask. The adapter
 * reports each toggle through ContactSelectListener, and the confirm view's listener ends in
 * confirmSelection. The checked ids live in the adapter rather than in either list, so narrowing
 * filteredContacts by a search does not drop them. That is why confirmSelection can update
 * contacts that the current filter hides.
 */
package com.evderel.tophot;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evderel.tophot.adapter.ContactAdapter;
import com.evderel.tophot.componentui.LoadingLayout;
import com.evderel.tophot.model.BannerItem;
import com.evderel.tophot.support.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts, filtered by the toolbar search, and sets the file given in EXTRA_FILE as the
 * ringtone of the checked ones.
 */
public class ListContactActivity extends AppCompatActivity {
    /**
     * Intent extra key for the path of the sound file. confirmSelection reads it, so every start
     * of this screen must supply it.
     */
    static final String EXTRA_FILE = "FILE_PATH";
    /**
     * The full contact list, kept apart from the filtered copy the adapter shows.
     */
    final List<BannerItem> contacts = new ArrayList<>();
    /**
     * The list the adapter draws; it is the same instance passed to ContactAdapter, so changes
     * here must be followed by an adapter notify.
     */
    final List<BannerItem> filteredContacts = new ArrayList<>();
    ContactAdapter adapter;
    SearchView searchView;
    MenuItem searchMenuItem;
    LoadingLayout loadingLayout;
    TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.contact_title);
        setSupportActionBar(toolbar);
        RecyclerView list = (RecyclerView) findViewById(R.id.my_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter(this, filteredContacts, new ContactSelectListener(this));
        list.setAdapter(adapter);
        loadingLayout = (LoadingLayout) findViewById(R.id.myLoadingLayout);
        confirmView = (TextView) findViewById(R.id.contactConfirm);
        confirmView.setOnClickListener(new ContactListClickListener(this));
        // Starts at zero so the confirm button is disabled until a contact is checked.
        updateSelection(0);
        new ContactLoadTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        searchMenuItem = menu.findItem(R.id.action_contact_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // The search view exists only after the menu is inflated, so the query listener is
        // attached here and not in onCreate.
        searchView.setOnQueryTextListener(new ContactSearchListener(this));
        return true;
    }

    void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showMessage("", true);
    }

    void hideLoading() {
        // GONE also removes the overlay from layout, so the list below gets its full space.
        loadingLayout.setVisibility(View.GONE);
    }

    void showMessage(String message) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showMessage(message, false);
    }

    /** Shows the count on the confirm button, which works only with a selection. */
    void updateSelection(int count) {
        confirmView.setText(getString(R.string.contact_assign, count));
        // Example: count 0 disables the button, and count 3 enables it with "3" filled into the
        // contact_assign text.
        confirmView.setEnabled(count > 0);
    }

    /** Sets the file as CUSTOM_RINGTONE of every checked contact, says so and closes. */
    void confirmSelection() {
        ContentValues values = new ContentValues();
        // The extra path becomes a file URI string. A missing extra gives new File(null), which
        // throws a NullPointerException.
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(getIntent().getStringExtra(EXTRA_FILE))).toString());
        // One update per checked id, matched on _ID, including contacts the current search hides.
        for (Integer id : adapter.getSelectedIds()) {
            getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(id)});
        }
        ToastHelper.getInstance(this).show(getString(R.string.success_set_ring_to_contact));
        finish();
    }
}
