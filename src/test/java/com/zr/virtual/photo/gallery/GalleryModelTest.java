/*
 * Checks how GalleryConfig derives spacing and spacingRatio from its segment count, and that
 * SceneModel.clearModels clears whichever of its main and shadow models are set.
 */
package com.zr.virtual.photo.gallery;

import static org.junit.Assert.assertEquals;

import com.threed.jpct.Object3D;

import org.junit.Test;

public class GalleryModelTest {

	/**
	 * Counts clearObject calls instead of clearing anything, so the test can see which models were
	 * cleared.
	 */
	static class CountedObject extends Object3D {
		int cleared;

		@Override
		public void clearObject() {
			cleared++;
		}
	}

	@Test
	public void spacingFollowsTheSegments() {
		GalleryConfig config = new GalleryConfig();
		assertEquals(48f, config.getSpacing(), 1e-5f);
		assertEquals(2.75f, config.spacingRatio, 1e-5f);
		// Going to 4 segments drops the spacing from 48 to 20 and halves spacingRatio from 2.75 to
		// 1.375.
		config.setSegments(4);
		assertEquals(20f, config.getSpacing(), 1e-5f);
		assertEquals(1.375f, config.spacingRatio, 1e-5f);
	}

	@Test
	public void clearModelsClearsWhicheverModelsItHolds() {
		SceneModel model = new SceneModel();
		// With neither model set, this call must return without throwing.
		model.clearModels();

		CountedObject main = new CountedObject();
		model.setMainModel(main);
		model.clearModels();
		assertEquals(1, main.cleared);

		CountedObject shadow = new CountedObject();
		model.setShadowModel(shadow);
		model.clearModels();
		assertEquals(2, main.cleared);
		assertEquals(1, shadow.cleared);
	}
}
