/*
 * A name-entry dialog that adds a new playlist through PlaylistStore. The OK button is its only
 * listener and always closes the dialog.
 */
package com.evderel.tophot.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evderel.tophot.R;
import com.evderel.tophot.database.PlaylistStore;
import com.evderel.tophot.model.PlaylistItem;

/**
 * Asks for a playlist name; OK stores a new playlist with it and closes the dialog.
 */
public class PlaylistDialog extends Dialog implements View.OnClickListener {
    final EditText nameField;

    public PlaylistDialog(Context context) {
        super(context);
        setTitle(R.string.new_playlist);
        setContentView(R.layout.dialog_playlist);
        nameField = (EditText) findViewById(R.id.myEditTextPlaylistName);
        findViewById(R.id.myButtonPlaylistOk).setOnClickListener(this);
    }

    /** Create mode (the caller passes null): empties the name field. */
    public void setPlaylist(PlaylistItem playlist) {
        // The argument is ignored; the only effect is clearing the field left over from the last
        // use.
        nameField.setText("");
    }

    /** Stores a non-blank name as a new playlist, then dismisses. */
    @Override
    public void onClick(View v) {
        String name = nameField.getText().toString().trim();
        // Trimming means a name of only spaces is not stored, though the dialog still closes.
        if (name.length() > 0) PlaylistStore.getInstance(getContext()).addPlaylist(name);
        dismiss();
    }
}
