package physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.belmerio.airsuperliga.sprites.Ball;
import com.belmerio.airsuperliga.sprites.OpponentAi;

/**
 * Contact listener of the match world. Fixtures carry their sprite as user data (Ball,
 * PlayerSprite, PlaceholderSprite); when the computer player touches the ball it is told of its
 * kick, so it falls back for a moment.
 */
public class CollisionListener implements ContactListener {

    @Override
    public void beginContact(Contact contact) {
        // User data may be null or any sprite; the instanceof checks also cover null.
        Object a = contact.getFixtureA().getUserData();
        Object b = contact.getFixtureB().getUserData();
        // Box2D gives the two fixtures in no set order, so both arrangements are tested.
        if (a instanceof OpponentAi && b instanceof Ball) {
            ((OpponentAi) a).markKick();
        } else if (b instanceof OpponentAi && a instanceof Ball) {
            ((OpponentAi) b).markKick();
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
