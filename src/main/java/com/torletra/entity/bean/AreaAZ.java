/*
 * Holds 26 lists of Area, one per capital letter A through Z, each behind its own getter and
 * setter, and none of them touches another. The class is Serializable with a fixed
 * serialVersionUID of 1L, so changing that ID makes previously written instances unreadable.
 */
package com.torletra.entity.bean;

import java.io.Serializable;
import java.util.List;

public class AreaAZ implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Any letter never set stays null, so callers reading a letter must handle null as well as an
	 * empty list.
	 */
	List<Area> A;
	List<Area> B;
	List<Area> C;
	List<Area> D;
	List<Area> E;
	List<Area> F;
	List<Area> G;
	List<Area> H;
	List<Area> I;
	List<Area> J;
	List<Area> K;
	List<Area> L;
	List<Area> M;
	List<Area> N;
	List<Area> O;
	List<Area> P;
	List<Area> Q;
	List<Area> R;
	List<Area> S;
	List<Area> T;
	List<Area> U;
	List<Area> V;
	List<Area> W;
	List<Area> X;
	List<Area> Y;
	List<Area> Z;
	
	/**
	 * Each getter returns the stored list itself and each setter keeps the caller's reference, so
	 * edits made to a list after setting it show up through the getter.
	 */
	public List<Area> getA() {
		return A;
	}
	public void setA(List<Area> a) {
		A = a;
	}
	public List<Area> getB() {
		return B;
	}
	public void setB(List<Area> b) {
		B = b;
	}
	public List<Area> getC() {
		return C;
	}
	public void setC(List<Area> c) {
		C = c;
	}
	public List<Area> getD() {
		return D;
	}
	/**
	 * Writes through this.D, which stores to the same field as the bare assignments used by the
	 * other setters.
	 */
	public void setD(List<Area> d) {
		this.D = d;
	}
	public List<Area> getE() {
		return E;
	}
	public void setE(List<Area> e) {
		E = e;
	}
	public List<Area> getF() {
		return F;
	}
	public void setF(List<Area> f) {
		F = f;
	}
	public List<Area> getG() {
		return G;
	}
	public void setG(List<Area> g) {
		G = g;
	}
	public List<Area> getH() {
		return H;
	}
	public void setH(List<Area> h) {
		H = h;
	}
	public List<Area> getI() {
		return I;
	}
	public void setI(List<Area> i) {
		I = i;
	}
	public List<Area> getJ() {
		return J;
	}
	public void setJ(List<Area> j) {
		J = j;
	}
	public List<Area> getK() {
		return K;
	}
	public void setK(List<Area> k) {
		K = k;
	}
	public List<Area> getL() {
		return L;
	}
	public void setL(List<Area> l) {
		L = l;
	}
	public List<Area> getM() {
		return M;
	}
	public void setM(List<Area> m) {
		M = m;
	}
	public List<Area> getN() {
		return N;
	}
	public void setN(List<Area> n) {
		N = n;
	}
	public List<Area> getO() {
		return O;
	}
	public void setO(List<Area> o) {
		O = o;
	}
	public List<Area> getP() {
		return P;
	}
	public void setP(List<Area> p) {
		P = p;
	}
	public List<Area> getQ() {
		return Q;
	}
	public void setQ(List<Area> q) {
		Q = q;
	}
	public List<Area> getR() {
		return R;
	}
	public void setR(List<Area> r) {
		R = r;
	}
	public List<Area> getS() {
		return S;
	}
	public void setS(List<Area> s) {
		S = s;
	}
	public List<Area> getT() {
		return T;
	}
	public void setT(List<Area> t) {
		T = t;
	}
	public List<Area> getU() {
		return U;
	}
	public void setU(List<Area> u) {
		U = u;
	}
	public List<Area> getV() {
		return V;
	}
	public void setV(List<Area> v) {
		V = v;
	}
	public List<Area> getW() {
		return W;
	}
	public void setW(List<Area> w) {
		W = w;
	}
	public List<Area> getX() {
		return X;
	}
	public void setX(List<Area> x) {
		X = x;
	}
	public List<Area> getY() {
		return Y;
	}
	public void setY(List<Area> y) {
		Y = y;
	}
	public List<Area> getZ() {
		return Z;
	}
	public void setZ(List<Area> z) {
		Z = z;
	}

	
}
