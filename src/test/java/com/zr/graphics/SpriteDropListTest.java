/*
 * Checks that a six-item drop list opens from its head, lays its items out in rows, refuses taps
 * while animating, and closes on a picked item after telling the receiver once. The list is 120
 * wide with 40-wide item slots, so three fit per row. Each 20-high sprite takes a 30-high slot, so
 * the second row sits 30 below the first.
 */
package com.zr.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpriteDropListTest {

	@Test
	public void headOpensTheListAndAnItemIsPicked() {
		// 40 x 30 items moved to (20, 10), three to a row, so items 3 to 5 go to a second row in reverse order
		SpriteDropList list = new SpriteDropList(40, 30, 120);
		World world = new World();
		ArrayList<OverlaySprite> sprites = new ArrayList<OverlaySprite>();
		for (int i = 0; i < 6; i++) {
			sprites.add(new OverlaySprite(40, 20, "item" + i, world));
			list.addItem(sprites.get(i), "item" + i);
		}
		list.setPosition(20, 10, 0);
		list.initialize();
		assertTrue(sprites.get(0).isVisible()); // the head
		final ArrayList<SpriteDropList.ItemContainer> picked = new ArrayList<SpriteDropList.ItemContainer>();
		list.setEventReceiver(new SpriteDropList.ISelectionChanged() {
			public void onSelectionChanged(SpriteDropList source, SpriteDropList.ItemContainer item) {
				picked.add(item);
			}
		});

		// The head spans x 20 to 60 once moved to (20, 10), so x 70 misses and x 40 hits.
		assertFalse(list.processDownEvent(70, 20)); // beside the head
		assertTrue(list.processDownEvent(40, 20));
		assertTrue(sprites.get(4).isVisible());
		// Two 300 steps finish the opening before the layout is checked.
		list.animate(300);
		assertFalse(list.processDownEvent(40, 20)); // no tap while animating
		list.animate(300);

		// Row one runs left to right from x 20 in steps of 40. Row two, at y 40, runs right to
		// left, so item 3 sits under item 2 and item 5 under item 0.
		int[][] places = { { 20, 10 }, { 60, 10 }, { 100, 10 }, { 100, 40 }, { 60, 40 }, { 20, 40 } };
		for (int i = 0; i < 6; i++) {
			assertEquals(places[i][0], sprites.get(i).getLeft());
			assertEquals(places[i][1], sprites.get(i).getTop());
		}

		// (80, 55) lies in the second row's middle slot, x 60 to 100 and y 40 to 70, which holds
		// item 4.
		assertTrue(list.processDownEvent(80, 55));
		assertEquals(1, picked.size());
		assertSame(sprites.get(4), picked.get(0).sprite);
		// After closing, the picked sprite stays visible while item 1 is hidden and moved back to
		// the head's x of 20.
		list.animate(600);
		assertTrue(sprites.get(4).isVisible());
		assertFalse(sprites.get(1).isVisible());
		assertEquals(20, sprites.get(1).getLeft());
	}
}
