/*
 * Applies one drag step from ObjectTouchHandler to that handler's object, reading the handler's
 * object and tapDisabled when the runnable runs rather than when it is created.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.data.Position;

class MoveRunnable implements Runnable {
    final ObjectTouchHandler owner;
    final float deltaY;
    final float deltaX;

    MoveRunnable(ObjectTouchHandler owner, float deltaY, float deltaX) {
        this.owner = owner;
        this.deltaY = deltaY;
        this.deltaX = deltaX;
    }

    @Override
    public void run() {
        Position position = owner.gObject.getPosition();
        if (owner.tapDisabled) {
            // When tap is disabled, a drag rotates instead of moving. A step of dy 30 and dx 20
            // passes 3 and 2 × yFactor.
            position.rotate(deltaY / 10.0f, position.yFactor * deltaX / 10.0f);
        } else {
            position.x += deltaX;
            position.y += deltaY;
        }
    }
}
