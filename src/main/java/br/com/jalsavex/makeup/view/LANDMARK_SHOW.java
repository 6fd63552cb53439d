package br.com.jalsavex.makeup.view;

/**
 * Which points of the face the landmark screen shows and zooms to.
 */
public enum LANDMARK_SHOW {
	NONE, BASE, BLUSH, BATOM, CILIOS, SOMBRA, ALL;
}
