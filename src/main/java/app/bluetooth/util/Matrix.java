/*
 * Dense rows-by-cols matrix of doubles stored as a public 2D array, with element access, in-place
 * scaling and filling, and deep copying. The fields are public and not checked against each other,
 * so code that replaces data must keep rows and cols in step.
 */
package app.bluetooth.util;

import java.io.Serializable;
import java.util.Arrays;

public class Matrix implements Cloneable, Serializable {

	public double[][] data; // 保存矩阵数据的缓存
	public int rows;
	public int cols;

	public Matrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		this.data = new double[rows][cols];
	}

	/**
	 * Copies element by element into a new matrix, so later changes to either matrix don't affect
	 * the other. clone relies on this too.
	 */
	public Matrix copy() {
		Matrix tr = new Matrix(rows, cols);
		double[][] trData = tr.getData();
		for (int i = 0; i < rows; ++i) {
			for (int j = 0; j < cols; ++j) {
				trData[i][j] = this.data[i][j];
			}
		}
		return tr;
	}

	public double[][] getData() {
		return data;
	}

	/**
	 * Scales in place and returns this for chaining. Scaling [[1, 2]] by 3 leaves the same object
	 * holding [[3, 6]].
	 */
	public Matrix scale(double mul) {
		for (int i = 0; i < rows; ++i) {
			for (int j = 0; j < cols; ++j) {
				this.data[i][j] *= mul;
			}
		}
		return this;
	}

	public double get(int row, int col) {
		return this.data[row][col];
	}

	public void set(int row, int col, double val) {
		this.data[row][col] = val;
	}

	public void fill(double val) {
		for (int i = 0; i < this.data.length; i++) {
			Arrays.fill(this.data[i], val);
		}
	}

	public int getCols() {
		return cols;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	public int getRows() {
		return rows;
	}
}
