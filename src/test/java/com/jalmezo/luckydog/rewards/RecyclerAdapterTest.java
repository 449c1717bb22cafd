/*
 * Exercises the base recycler adapter and view holder against a real RecyclerView under
 * Robolectric. Rows builds Row holders around bare TextViews whose text reads "position:data".
 * list attaches an adapter and forces a 480x800 layout, and text lays out again before reading a
 * child, so adapter changes made since then show up. The tests check binding, clicks and long
 * clicks reaching the handler set through setItemClickSupport, and the list edit methods changing
 * the backing data.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ClickHandler;

import com.jalmezo.luckydog.rewards.base.recycler.adapter.BaseRecyclerViewAdapter;
import com.jalmezo.luckydog.rewards.base.recycler.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecyclerAdapterTest extends AppTestBase {

    static class Row extends BaseViewHolder<String> {
        Row(View view) {
            super(view);
        }

        @Override
        public void initViews() {
        }

        /**
         * Writing the position as well as the item lets assertions check both; item "b" at
         * position 1 shows "1:b".
         */
        @Override
        public void updateViews(String data, int position) {
            ((TextView) itemView).setText(position + ":" + data);
        }
    }

    static class Rows extends BaseRecyclerViewAdapter<String> {
        @Override
        public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
            return new Row(new TextView(parent.getContext()));
        }
    }

    private RecyclerView list(Rows rows) {
        launch();
        // A throwaway Activity built by Robolectric gives the list a context, which the holders'
        // TextViews also take from their parent.
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(rows);
        // An exact 480x800 measure and layout make the LinearLayoutManager create the child views
        // at once, so getChildAt works without anything being drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(RecyclerView list, int row) {
        // Laying out again applies adapter changes made after list() ran; without it a row added
        // later would have no child view to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(row)).getText().toString();
    }

    @Test
    public void rowsAreBoundAndClicksAndLongClicksReachTheHandler() {
        Rows rows = new Rows();
        List<String> clicks = new ArrayList<>();
        rows.setItemClickSupport(new ClickHandler() {
            @Override
            public void onClick(View v) {
                clicks.add("click " + ((TextView) v).getText());
            }

            @Override
            public boolean onLongClick(View v) {
                clicks.add("long " + ((TextView) v).getText());
                return true;
            }
        });
        rows.setDatas(List.of("a", "b"));
        RecyclerView list = list(rows);
        // Both rows fit in 800 pixels, so both are laid out as children.
        assertEquals(2, list.getChildCount());
        assertEquals("1:b", text(list, 1));

        list.getChildAt(0).performClick();
        // The handler's onLongClick returns true, so performLongClick reports the long click as
        // consumed.
        assertTrue(list.getChildAt(1).performLongClick());
        // The recorded text includes the bound text, so "click 0:a" proves the handler got the
        // clicked row's own view.
        assertEquals(List.of("click 0:a", "long 1:b"), clicks);

        // add(1, "x") gives a, x, b; remove(0) then drops a, leaving x, b.
        rows.add(1, "x");
        rows.remove(0);
        assertEquals(List.of("x", "b"), rows.getDatas());
        // Adding y at index 2 and notifying makes it the third row, which text's fresh layout
        // binds as "2:y".
        rows.addAndNotifyDataSetChanged(2, "y");
        assertEquals(3, rows.getItemCount());
        assertEquals("2:y", text(list, 2));
    }

    @Test
    public void aPlainClickHandlerDoesNothingAndLeavesLongClicksUnconsumed() {
        Rows rows = new Rows();
        rows.setItemClickSupport(new ClickHandler());
        rows.setDatas(List.of("a"));
        RecyclerView list = list(rows);

        // A plain ClickHandler still counts as a click listener, so performClick returns true, but
        // its long click returns false and is not consumed.
        assertTrue(list.getChildAt(0).performClick());
        assertFalse(list.getChildAt(0).performLongClick());
    }
}
