/*
 * Mutable float x/y point whose next field can chain points into a linked list.
 */
package com.quavenor.michelia.view.custom.ratingstar;

class VertexF {
    public float x;
    public float y;
    public VertexF next;
    public VertexF(){}
    public VertexF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
