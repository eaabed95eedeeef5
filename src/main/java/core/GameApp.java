/*
 * Starts the game in two steps. create initializes storage, builds the batch, a 440 by 782 fit
 * viewport and the asset manager, queues the atlas, sounds, music and eight net images, and shows
 * LoadingScreen. render then pumps the asset queue every frame; once the queue is done it takes
 * the atlas, builds the fonts and switches to SplashScreen. Screens reach the shared batch,
 * camera, atlas and fonts through public fields, so atlas and the fonts stay null until loading
 * ends.
 */
package core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.screens.LoadingScreen;
import app.screens.SplashScreen;

/**
 * The game: it holds the storage, the platform bridge and the shared drawing objects, loads the
 * assets behind LoadingScreen and then shows SplashScreen.
 */
public class GameApp extends Game {
	public static final String ATLAS = "game.atlas";

	public final Preferences2 prefs;
	public final PlatformServices ads;
	public SpriteBatch batch;
	public OrthographicCamera camera;
	public Viewport viewport;
	public AssetManager assets;
	public TextureAtlas atlas;
	public BitmapFont font, darkFont, buttonFont, titleFont, whiteFont, labelFont, mediumFont, smallFont,
			textFont, itemFont, bodyFont, coinFont, greyFont, headingFont, windowTitleFont, dialogTitleFont,
			emptyFont, messageFont, overlayTitleFont, pauseFont, priceFont, scoreFont, selectorTitleFont,
			selectorValueFont, titleLabelFont, valueFont;
	private boolean loaded;

	public GameApp(Preferences2 prefs, PlatformServices ads) {
		this.prefs = prefs;
		this.ads = ads;
	}

	@Override
	public void create() {
		prefs.initPreferences();
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		viewport = new FitViewport(440, 782, camera);
		// apply(true) centres the camera on the world, so world coordinates start at the
		// bottom-left corner of the 440 by 782 area.
		viewport.apply(true);
		assets = new AssetManager();
		assets.load(ATLAS, TextureAtlas.class);
		assets.load("audio/nextButton.wav", Sound.class);
		assets.load("audio/backButton.wav", Sound.class);
		assets.load("audio/referee-whistle.wav", Sound.class);
		assets.load("audio/game-music.mp3", Music.class);
		assets.load("audio/stadium-crowd.mp3", Music.class);
		assets.load("audio/cheer.mp3", Music.class);
		assets.load("audio/Boca_Juniors.mp3", Music.class);
		assets.load("audio/River_Plate.mp3", Music.class);
		for (int i = 1; i <= 8; i++)
			assets.load("images/net" + i + ".png", Texture.class);
		setScreen(new LoadingScreen(this));
	}

	@Override
	public void render() {
		// assets.update() loads a bit more on each call and returns true once the queue is empty.
		// The loaded flag makes the atlas, font and screen swap happen on one frame only.
		if (!loaded && assets.update()) {
			loaded = true;
			atlas = assets.get(ATLAS, TextureAtlas.class);
			createFonts();
			setScreen(new SplashScreen(this));
		}
		// The projection is refreshed every frame, before the current screen draws in
		// super.render().
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		super.render();
	}

	/**
	 * Every font is a default BitmapFont that differs only in color and scale; titleFont, for
	 * example, is white at 1.6.
	 */
	private void createFonts() {
		font = font(Color.WHITE, 1f);
		darkFont = font(Color.DARK_GRAY, 1f);
		buttonFont = font(Color.WHITE, 1.2f);
		titleFont = font(Color.WHITE, 1.6f);
		whiteFont = font(Color.WHITE, 1f);
		labelFont = font(Color.WHITE, 1f);
		mediumFont = font(Color.WHITE, 1.2f);
		smallFont = font(Color.WHITE, 0.8f);
		textFont = font(Color.DARK_GRAY, 1f);
		itemFont = font(Color.DARK_GRAY, 1f);
		bodyFont = font(Color.DARK_GRAY, 1f);
		coinFont = font(Color.GOLD, 1f);
		greyFont = font(Color.GRAY, 1f);
		headingFont = font(Color.WHITE, 1.4f);
		windowTitleFont = font(Color.WHITE, 1.4f);
		dialogTitleFont = font(Color.WHITE, 1.4f);
		emptyFont = font(Color.GRAY, 1f);
		messageFont = font(Color.DARK_GRAY, 1f);
		overlayTitleFont = font(Color.WHITE, 1.6f);
		pauseFont = font(Color.WHITE, 1.4f);
		priceFont = font(Color.GOLD, 1f);
		scoreFont = font(Color.WHITE, 1.6f);
		selectorTitleFont = font(Color.WHITE, 1f);
		selectorValueFont = font(Color.YELLOW, 1f);
		titleLabelFont = font(Color.WHITE, 1.2f);
		valueFont = font(Color.YELLOW, 1f);
	}

	private static BitmapFont font(Color color, float scale) {
		BitmapFont bitmapFont = new BitmapFont();
		bitmapFont.setColor(color);
		bitmapFont.getData().setScale(scale);
		return bitmapFont;
	}

	@Override
	public void dispose() {
		// AssetManager.dispose unloads every asset it loaded, including the atlas, sounds, music
		// and net textures.
		super.dispose();
		batch.dispose();
		assets.dispose();
	}
}
