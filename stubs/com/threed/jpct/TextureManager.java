// Stand-in for jPCT-AE's TextureManager (a 3D engine, not served by any registry): a name-to-texture
// registry with only what this project calls.
package com.threed.jpct;

import java.util.HashMap;

public class TextureManager {
	private static final TextureManager instance = new TextureManager();

	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		return instance;
	}

	public boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	public void addTexture(String name, Texture texture) {
		if (textures.containsKey(name)) {
			throw new RuntimeException("A texture named " + name + " has already been added");
		}
		textures.put(name, texture);
	}

	public void replaceTexture(String name, Texture texture) {
		textures.put(name, texture);
	}

	public Texture getTexture(String name) {
		return textures.get(name);
	}

	public void removeTexture(String name) {
		textures.remove(name);
	}
}
