/*
 * Holds one ink sample: x, y, pressure p and time t go to and from JSON under single-letter keys,
 * while lx, ly, i, rx and ry are JsonIgnore values set by callers, four of which reset() zeroes.
 */
package com.dratetia.studentmobilesim.custom.ink.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
public final class InkPoint {

    @JsonProperty("x")
    private float x;

    @JsonProperty("y")
    private float y;

    @JsonProperty("p")
    private float p;

    @JsonProperty("t")
    private double t;

    @JsonIgnore
    private float lx;

    @JsonIgnore
    private float ly;

    @JsonIgnore
    private float i;

    @JsonIgnore
    private float rx;

    @JsonIgnore
    private float ry;

    public InkPoint() {}

    public final float getLx() { return this.lx; }

    public final void setLx(float p) { this.lx = p; }

    public final float getLy() { return this.ly; }

    public final void setLy(float p) { this.ly = p; }

    public final float getI() { return this.i; }

    public final void setI(float p) { this.i = p; }

    public final float getRx() { return this.rx; }

    public final void setRx(float p) { this.rx = p; }

    public final float getRy() { return this.ry; }

    public final void setRy(float p) { this.ry = p; }

    public final float getX() { return this.x; }

    public final void setX(float p) { this.x = p; }

    public final float getY() { return this.y; }

    public final void setY(float p) { this.y = p; }

    // An unset pressure falls back to 0.1
    public final float getP() { float v = this.p; return v == 0.0F ? 0.1F : v; }

    /**
     * Storing 0 keeps 0.0 in the field, yet getP() will then report 0.1.
     */
    public final void setP(float p) { this.p = p; }

    public final double getT() { return this.t; }

    public final void setT(double p) { this.t = p; }

    /**
     * Leaves i and the JSON fields x, y, p and t as they are.
     */
    public final void reset() { this.setLx(0.0F); this.setLy(0.0F); this.setRx(0.0F); this.setRy(0.0F); }

    /**
     * The JsonIgnore fields start at 0.0 here.
     */
    public InkPoint(float x_, float y_, float p_, double t_) {
        this();
        this.x = x_;
        this.y = y_;
        this.p = p_;
        this.t = t_;
    }
}
