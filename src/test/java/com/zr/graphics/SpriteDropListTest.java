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
		// 40 x 20 items, three to a row, so items 3 and 4 go to a second row in reverse order
		SpriteDropList list = new SpriteDropList(40, 20, 120);
		World world = new World();
		ArrayList<OverlaySprite> sprites = new ArrayList<OverlaySprite>();
		for (int i = 0; i < 5; i++) {
			sprites.add(new OverlaySprite(40, 20, "item" + i, world));
			list.addItem(sprites.get(i), "item" + i);
		}
		list.initialize();
		final ArrayList<SpriteDropList.ItemContainer> picked = new ArrayList<SpriteDropList.ItemContainer>();
		list.setEventReceiver(new SpriteDropList.ISelectionChanged() {
			public void onSelectionChanged(SpriteDropList source, SpriteDropList.ItemContainer item) {
				picked.add(item);
			}
		});

		assertFalse(list.processDownEvent(50, 10)); // beside the head
		assertTrue(list.processDownEvent(20, 10));
		assertTrue(sprites.get(4).isVisible());
		list.animate(300);
		assertFalse(list.processDownEvent(20, 10)); // no tap while animating
		list.animate(300);

		int[][] places = { { 0, 0 }, { 40, 0 }, { 80, 0 }, { 80, 20 }, { 40, 20 } };
		for (int i = 0; i < 5; i++) {
			assertEquals(places[i][0], sprites.get(i).getLeft());
			assertEquals(places[i][1], sprites.get(i).getTop());
		}

		assertTrue(list.processDownEvent(60, 30));
		assertEquals(1, picked.size());
		assertSame(sprites.get(4), picked.get(0).sprite);
		list.animate(600);
		assertTrue(sprites.get(4).isVisible());
		assertFalse(sprites.get(1).isVisible());
		assertEquals(0, sprites.get(1).getLeft());
	}
}
