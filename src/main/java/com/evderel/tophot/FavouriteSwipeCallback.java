/*
 * Handles swipe-to-remove in the favourites list. On a swipe it either clears the song's flag or
 * deletes it in songStore, depending on the mode and on whether playlistSongStore still counts it,
 * then removes the row from the adapter. While the row is moving, it paints a coloured background
 * and a white bin icon behind it. The drawables are built lazily on the first draw and reused
 * afterwards. Dragging to reorder is refused.
 */
package com.evderel.tophot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.evderel.tophot.adapter.FavouriteSongAdapter;

class FavouriteSwipeCallback extends ItemTouchHelper.SimpleCallback {
	final FavouriteActivity activity;
	
	Drawable background ;
    Drawable deleteIcon ;
    int iconMargin ;
    /**
     * Becomes true once initDrawables has run, so later draws reuse the same background, icon and
     * margin.
     */
    boolean initialized ;
	
	FavouriteSwipeCallback(FavouriteActivity activity, int dragDirs, int swipeDirs) {
		super(dragDirs, swipeDirs);
		this.activity = activity;
	}
	
	private void initDrawables() {   
        background = new ColorDrawable(-58807);
        deleteIcon = ContextCompat.getDrawable(activity.context, R.drawable.ic_bin);
        // SRC_ATOP keeps the icon's shape but replaces its colour with white.
        deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        iconMargin = (int) activity.getResources().getDimension(R.dimen.ic_clear_margin);
        initialized = true;
    }

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Returning false refuses every move, so rows are never reordered by dragging.
		return false;
	}

	@Override
	public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    	viewHolder.getAdapterPosition();
		return super.getSwipeDirs(recyclerView, viewHolder);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
		int position = viewHolder.getAdapterPosition();
		
		FavouriteSongAdapter adapter = (FavouriteSongAdapter) activity.recyclerView.getAdapter();

    	// In favourite mode, a song with sortOrder 1 is only unselected and updated. Otherwise
    	// playlistSongStore.count, keyed by getDuration, decides: a count of zero deletes the song
    	// by stream URL, and any other count unselects and updates it.
    	if (activity.favouriteMode) {
    		if (adapter.getItems().get(position).getSortOrder() == 1) {
    			adapter.getItems().get(position).setSelected(false);
    			activity.songStore.update(adapter.getItems().get(position));
    		} else {
    			if (activity.playlistSongStore.count(adapter.getItems().get(position).getDuration()) == 0) {
        			activity.songStore.delete(adapter.getItems().get(position).getStreamUrl());
        		} else {
        			adapter.getItems().get(position).setSelected(false);
        			activity.songStore.update(adapter.getItems().get(position));
        		}
    		}
    		
    	} else {
    		// The other mode mirrors this with the flags swapped. A selected song has its
    		// sortOrder reset to 0; an unselected one is deleted or reset, depending on the same
    		// playlist count.
    		if (adapter.getItems().get(position).isSelected()) {
        		adapter.getItems().get(position).setSortOrder(0);
        		activity.songStore.update(adapter.getItems().get(position));
        	} else {
        		if (activity.playlistSongStore.count(adapter.getItems().get(position).getDuration()) == 0) {
        			activity.songStore.delete(adapter.getItems().get(position).getStreamUrl());
        		} else {
        			adapter.getItems().get(position).setSortOrder(0);
        			activity.songStore.update(adapter.getItems().get(position));
        		}
        	}
    	}
    	
    	// Every branch ends here, and the row is removed using the position read before the store
    	// change.
    	adapter.removeItem(position);
		
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		View itemView = viewHolder.itemView;
        int position = viewHolder.getAdapterPosition();
        // A holder with no adapter position, as during removal, is not drawn.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Initialisation waits for the first draw, when the activity's context and resources are
        // available.
        if (!initialized) {
            initDrawables();
        }
        // The background runs from the row's right edge back by the swipe distance. For example, a
        // leftward dX of -120 on a row ending at 1080 paints x 960 to 1080.
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(c);
        int itemHeight = itemView.getBottom() - itemView.getTop();
        int intrinsicWidth = this.deleteIcon.getIntrinsicWidth();
        int intrinsicHeight = this.deleteIcon.getIntrinsicHeight();
        // The icon sits iconMargin in from the right edge and is centred vertically. For example,
        // a 100 px row with a 40 px icon gets top = row top + 30.
        int xMarkLeft = itemView.getRight() - this.iconMargin - intrinsicWidth;
        int xMarkRight = itemView.getRight() - this.iconMargin;
        int xMarkTop = itemView.getTop() + ((itemHeight - intrinsicHeight) / 2);
        int xMarkBottom = xMarkTop + intrinsicHeight;
        this.deleteIcon.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
        this.deleteIcon.draw(c);
        // Called after painting, so the superclass translates the row over the background already
        // drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}
}
