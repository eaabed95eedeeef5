/*
 * Shows the splash region centred on a 440x782 area over a dark clear colour. Once three seconds
 * of frame time have passed, it starts a fade to the main menu.
 */
package app.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ScreenUtils;

import core.GameApp;

public class SplashScreen implements Screen
{
	private final GameApp game;
	private final TextureRegion splashRegion;
	private float elapsed = 0;
	private int phase; //to make a jump and go to the next scene

	public SplashScreen(GameApp game)
	{
		this.game = game;
		splashRegion = game.atlas.findRegion("splash");
	}

	@Override
	public void show()
	{/* Not used */}

	public void update(float delta)
	{
		//timer
		elapsed += delta;
		// phase keeps this to one transition, because FadeTransition keeps rendering this screen
		// during the fade and so calls update again.
		if (elapsed >= 3f&&phase==0)
		{
			phase++;
			game.setScreen(
					new FadeTransition(this, new MainMenuScreen(game)));
		}
	}

	@Override
	public void render(float deltaTime)
	{
		update(deltaTime);
		ScreenUtils.clear(0.1215686f,0.1215686f,0.1411764f,1);
		game.batch.begin();
		// Integer centring: a region 200 pixels wide is drawn at x = (440-200)/2 = 120.
		game.batch.draw(splashRegion,
				(440 - splashRegion.getRegionWidth()) / 2,
				(782 - splashRegion.getRegionHeight()) / 2);
		game.batch.end();
	}

	@Override
	public void resize(int width, int height)
	{
		game.viewport.update(width, height);
	}
	
	@Override
	public void pause()
	{/* Not used */}

	@Override
	public void resume()
	{/* Not used */}

	@Override
	public void hide()
	{/* Not used */}

	@Override
	public void dispose()
	{}
}
