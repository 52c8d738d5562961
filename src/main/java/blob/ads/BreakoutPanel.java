/*
 * Runs a small paddle-and-ball brick game inside a panel. onBoundsChanged scales every size by
 * Metrics.density, centres the paddle near the far edge, builds an 8 by 5 brick grid, places the
 * ball and sets started; draw does nothing until that has happened. Each draw call moves the ball
 * by the frame time and bounces it off the side edges, the originY edge, the paddle and the first
 * unhit brick it touches, then paints the bricks, paddle and ball. Pointer moves and drags slide
 * the paddle along x through onMoved.
 */
package blob.ads;

import blob.app2.App;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.renderer.BatchRenderer;
import blob.geom.Rect;
import blob.color.Colors;

import java.util.ArrayList;
import java.util.List;

/* *
 * Simple breakout clone.
 */
public final class BreakoutPanel extends ActorPanel {

    /**
     * Base sizes are multiplied by Metrics.density in onBoundsChanged, so at density 2 the paddle
     * becomes 240 by 50.
     */
    private static final float BASE_PADDLE_WIDTH = 120f;
    private static final float BASE_PADDLE_HEIGHT = 25f;
    private static final float BASE_BALL_SIZE = 25f;
    private static final float BASE_BRICK_PADDING = 10f;
    private static final float BASE_BRICK_SPACING = 2f;
    private static final float BASE_BRICK_HEIGHT = 25f;
    private static final float BASE_GRID_TOP = 200f;

    /**
     * The width and height given here are replaced on every onBoundsChanged.
     */
    private final Rect paddle = new Rect(0, 0, 140, 20);
    private final Rect ball = new Rect();
    /**
     * The velocity is in units per second, because draw scales it by the frame time in seconds; at
     * one 60 fps frame, dt is 1/60 and a ballDy of 450 moves the ball 7.5 units.
     */
    private float ballDx;
    private float ballDy;
    /**
     * The vertical speed after each reset, and the largest horizontal speed a paddle hit can give.
     */
    private final float speed = 450f;

    /**
     * A hit brick stays in the list but is skipped for collision and drawing; the whole list is
     * rebuilt on each bounds change.
     */
    static final class Brick {

        float x;
        float y;
        float width;
        float height;
        /**
         * Packed colour from Colors.rgbToFloat, passed straight to batch.a before the brick is
         * drawn.
         */
        float color;
        boolean hit = false;

        Brick(float x, float y, float w, float h, float color) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
            this.color = color;
        }
    }

    private List<Brick> bricks = new ArrayList<>();
    /**
     * Stays false until the first onBoundsChanged, so draw never moves the ball with unset sizes.
     */
    private boolean started = false;

    public BreakoutPanel(ScreenManager manager) {
        super(manager);
    }

    @Override
    public final void onBoundsChanged() {
        this.paddle.width = BASE_PADDLE_WIDTH * Metrics.density;
        this.paddle.height = BASE_PADDLE_HEIGHT * Metrics.density;
        this.paddle.x = (boundsWidth - this.paddle.width) * 0.5f;
        this.paddle.y = originY + boundsHeight - 50f * Metrics.density;

        this.ball.width = BASE_BALL_SIZE * Metrics.density;
        this.ball.height = BASE_BALL_SIZE * Metrics.density;
        int cols = 8, rows = 5;
        float pad = BASE_BRICK_PADDING * Metrics.density;
        float spacing = BASE_BRICK_SPACING * Metrics.density;
        // Both paddings come off the width before it is split over the columns; at density 1 and a
        // width of 820, brickW is (820 - 20) / 8 = 100, and each brick is drawn 98 wide so the 2
        // units of spacing show as a gap.
        float brickW = (boundsWidth - pad * 2f) / cols;
        float brickH = BASE_BRICK_HEIGHT * Metrics.density;
        float gridTop = originY + BASE_GRID_TOP * Metrics.density;
        this.bricks.clear();
        for (int r = 0; r < rows; r++) {
            // The colour shifts with the row: row 0 is (255, 0, 102) and row 4 is (102, 204, 204).
            float c = Colors.rgbToFloat((int) (255 * (1f - r * 0.15f)),
                    (int) (255 * (r * 0.2f)), (int) (255 * (0.4f + r * 0.1f)));
            // Each later row sits one brick height plus spacing closer to originY than gridTop.
            float y = gridTop - r * (brickH + spacing);
            for (int col = 0; col < cols; col++) {
                float x = originX + pad + col * brickW;
                this.bricks.add(new Brick(x, y, brickW - spacing, brickH, c));
            }
        }
        // Every resize rebuilds the bricks and resets the ball, so any hits made so far are
        // cleared.
        this.resetBall();
        this.started = true;
    }

    private void resetBall() {
        // The ball is centred on x and placed 15 units (not scaled by density) from the paddle on
        // the originY side. It starts moving toward originY at full speed, with an x speed of 225.
        ball.x = boundsWidth * 0.5f - ball.width * 0.5f;
        ball.y = paddle.y - 15;
        this.ballDx = 225f;
        this.ballDy = -speed;
    }

    @Override
    public final void touchDragged(float x, float y) {
        onMoved((int) x, (int) y);
    }

    @Override
    public final boolean onMoved(int x, int y) {
        // Centres the paddle on the pointer, then clamps it to the range 0 to boundsWidth minus
        // the paddle width; with a width of 120 and a boundsWidth of 800, x = 790 gives 730, which
        // is clamped to 680.
        paddle.x = x - paddle.width * 0.5f;
        if (paddle.x < 0) {
            paddle.x = 0;
        } else if (paddle.x > boundsWidth - paddle.width) {
            paddle.x = boundsWidth - paddle.width;
        }
        return true;
    }

    @Override
    public final boolean touchDown(float x, float y, int index) {
        // Reports every press as handled.
        return true;
    }

    @Override
    public final void draw(BatchRenderer batch, float delta) {
        if (!started) {
            return;
        }
        // The step is the time since the previous frame (App.frameDelta, in 60 fps frames), so the
        // ball speed stays the same whatever the frame rate.
        float dt = App.frameDelta / 60f;
        this.ball.x += ballDx * dt;
        this.ball.y += ballDy * dt;
        // Snapping the ball back to the edge before reversing it keeps it from staying past the
        // edge and flipping again on the next frame.
        if (ball.x <= 0) {
            ball.x = 0;
            this.ballDx = -ballDx;
        }
        else if (ball.x + ball.width >= originX + boundsWidth) {
            ball.x = boundsWidth - ball.width;
            this.ballDx = -ballDx;
        }
        if (ball.y <= originY) {
            ball.y = originY;
            this.ballDy = -ballDy;
        }
        // When the ball passes the edge beyond the paddle it is reset; the bricks are left as they
        // are.
        if (ball.y >= originY + boundsHeight) {
            this.resetBall();
        }
        // The ballDy > 0 test means only a ball moving toward the paddle bounces, so it does not
        // flip back while it still overlaps the paddle.
        if (paddle.overlaps(ball) && ballDy > 0) {
            ballDy = -ballDy;
            float p = paddle.x + paddle.width * 0.5f;
            float h = ball.x + ball.width / 2 - p;
            // The x speed is proportional to how far from the paddle centre the ball hits; with a
            // width of 120, a hit 30 right of centre gives 30 / 60 * 450 = 225, and an edge hit
            // gives ±450.
            ballDx = h / (paddle.width * 0.5f) * speed;
        }
        // The break stops after the first brick touched, so at most one brick is removed per
        // frame, and only the vertical direction flips.
        for (Brick b : bricks) {
            if (!b.hit) {
                if (ball.x + ball.width >= b.x && ball.x <= b.x + b.width
                 && ball.y + ball.height >= b.y && ball.y <= b.y + b.height) {
                    b.hit = true;
                    this.ballDy = -ballDy;
                    break;
                }
            }
        }
        // Bricks are drawn first, then the paddle, then the ball, so the ball paints over the
        // others; each colour is set just before its region.
        for (Brick b : bricks) {
            if (!b.hit) {
                batch.a(b.color);
                batch.a(pixelRegion, b.x, b.y, b.width, b.height);
            }
        }
        batch.a(Colors.rgbToFloat(255, 255, 255));
        batch.a(pixelRegion, paddle.x, paddle.y, paddle.width, paddle.height);
        batch.a(Colors.rgbToFloat(255, 190, 0));
        batch.a(pixelRegion, ball.x, ball.y, ball.width, ball.height);
    }

    @Override
    public final void dispose() {
    }
}
