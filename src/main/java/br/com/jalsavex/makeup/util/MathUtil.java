/*
 * Small geometry helpers on doubles and Point arrays for the face parts and the renderer.
 */
package br.com.jalsavex.makeup.util;

import android.graphics.Point;

import java.util.Arrays;

public class MathUtil {

	public static double limitar(double valor, double minimo, double maximo) {
		// limitar(-5, 0, 300) is 0 and limitar(350, 0, 300) is 300.
		return Math.max(minimo, Math.min(maximo, valor));
	}

	public static Point calculateCentroid(Point[] pontos) {
		int x = 0, y = 0;
		for (Point p : pontos) {
			x += p.x;
			y += p.y;
		}
		// Integer division truncates. An empty array divides by zero.
		return new Point(x / pontos.length, y / pontos.length);
	}

	public static int obterLargura(Point[] pontos) {
		int menor = Integer.MAX_VALUE, maior = Integer.MIN_VALUE;
		for (Point p : pontos) {
			menor = Math.min(menor, p.x);
			maior = Math.max(maior, p.x);
		}
		// Width is the max x minus the min x. An empty array wraps to 1.
		return maior - menor;
	}

	public static Point[] mergeArray(Point[] a, Point[] b) {
		Point[] todos = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, todos, a.length, b.length);
		return todos;
	}

	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}
}
