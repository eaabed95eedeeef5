/*
 * Table whose background is an atlas icon picked from the lock state; it keeps the icon name, the
 * label and the unlocked flag (the inverse of locked) as public fields.
 */
package ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import core.GameApp;

public class LockableIconTable extends Table{
    public String iconName;
    public boolean unlocked;
    public String label;

    public LockableIconTable(GameApp GAME, String iconName, String label, boolean locked){
        this.iconName=iconName;
        this.unlocked=!locked;
        this.label=label;
        // With iconName "ball", locked gives the region "ballLockedIcon" and unlocked gives
        // "ballIcon".
        String lock="";
        if(locked)
            lock="Locked";
        setBackground(new TextureRegionDrawable(GAME.atlas.findRegion(iconName+lock+
                "Icon")));
    }
}
