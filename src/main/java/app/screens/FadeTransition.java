/*
 * Fades from one screen to another through black. Each frame it renders the outgoing screen and
 * then a full-window black rectangle whose alpha rises by 0.1 per frame. Once the rectangle is
 * opaque, it renders the incoming screen instead while alpha falls. When alpha is back at zero, it
 * hands the game to the incoming screen and frees its shape renderer.
 */
package app.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ScreenUtils;

import core.GameApp;

public class FadeTransition implements Screen
{
	private float alpha;
	private boolean fadingIn = true;
	private final Screen fromScreen;
	private final Screen toScreen;
	private final ShapeRenderer shapes;

	public FadeTransition(Screen fromScreen, Screen toScreen)
	{
		this.fromScreen = fromScreen;
		this.toScreen = toScreen;
		this.shapes  = new ShapeRenderer();
	}

	@Override
	public void show()
	{/* Not used */}

	@Override
	public void render(float delta)
	{
		ScreenUtils.clear(0, 0, 0, 0);
		Screen currentScreen;
		if (fadingIn)
		{
			fromScreen.render(Gdx.graphics.getDeltaTime());
			currentScreen = fromScreen;
		}
		else
		{
			toScreen.render(Gdx.graphics.getDeltaTime());
			currentScreen = toScreen;
		}

		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapes.setColor(0, 0, 0, alpha);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapes.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		// Alpha moves per frame, not per second, so each half takes about ten frames at any frame
		// rate. Only here does Game.setScreen call show on the incoming screen, after it has
		// already been drawn during the fade back.
		if (alpha >= 1f)
			fadingIn = false;
		else if (alpha <= 0f && ! fadingIn)
		{
			((Game)Gdx.app.getApplicationListener()).setScreen(currentScreen);
			dispose();
		}

		alpha += fadingIn ? .1f : -.1f;
	}

	@Override
	public void resize(int width, int height)
	{
		((GameApp)Gdx.app.getApplicationListener()).viewport.update(width, height);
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
	{
		shapes.dispose();
	}
}
