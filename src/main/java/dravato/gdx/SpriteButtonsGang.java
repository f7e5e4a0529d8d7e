/*
 * Holds buttons in insertion order and forwards render and touch events to each one. The id of the
 * last completed click is stored until getClickId() reads it. Methods that take an id act only on
 * the first button with that id.
 */
package dravato.gdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class SpriteButtonsGang {
	protected ArrayList<SpriteButton> mButtons = new ArrayList<SpriteButton>();
	protected SpriteBatch mSpriteBatch;
	/**
	 * NO_CLICK_ID (-1) means no click is waiting; any other value is the id of the last button
	 * released after a press.
	 */
	protected int mClickedId = AbstractGame.NO_CLICK_ID;

	public SpriteButtonsGang(SpriteBatch sb) {
		mSpriteBatch = sb;
	}

	public void changeTextures(int btId, TextureRegion enabled,
			TextureRegion pressed, TextureRegion disabled) {
		for (SpriteButton bt : mButtons) {
			if (bt.mId == btId) {
				bt.changeTextures(enabled, pressed, disabled);
				break;
			}
		}
	}

	public void addButton(SpriteButton bt) {
		mButtons.add(bt);
	}

	public int getClickId() {
		int clickId = mClickedId;
		// Reading clears the value, so each click is reported once.
		mClickedId = AbstractGame.NO_CLICK_ID;
		return clickId;
	}

	public void setVisibility(int btId, boolean show) {
		for (SpriteButton bt : mButtons) {
			if (bt.mId == btId) {
				bt.setVisibility(show);
				break;
			}
		}
	}
	
	public void setVisibility(boolean show) {
		for (SpriteButton bt : mButtons) {
			bt.setVisibility(show);
		}
	}

	public void setActive(int btId, boolean state) {
		for (SpriteButton bt : mButtons) {
			if (bt.mId == btId) {
				bt.setActive(state);
				break;
			}
		}
	}
	
	public void setActive(boolean state) {
		for (SpriteButton bt : mButtons) {
			bt.setActive(state);
		}
	}

	public void render(float deltaTime) {
		for (SpriteButton bt : mButtons) {
			bt.render(deltaTime, mSpriteBatch);
		}
	}

	public void render(float deltaTime, float alpha) {
		for (SpriteButton bt : mButtons) {
			bt.render(deltaTime, mSpriteBatch, alpha);
		}
	}
	
	public int touchDown(int screenX, int screenY) {
		// The loop stops at the first button that takes the press, so where buttons overlap the
		// earlier-added one wins; the id is returned but not stored.
		for (SpriteButton bt : mButtons) {
			if (bt.touchDown(screenX, screenY)) {
				return bt.mId;
			}
		}
		return AbstractGame.NO_CLICK_ID;
	}

	public int touchUp(int screenX, int screenY) {
		for (SpriteButton bt : mButtons) {
			// Only the first button with a pending press gets the click, and it counts even if the
			// release falls outside that button.
			if (bt.touchUp(screenX, screenY)) {
				mClickedId = bt.mId;
				break;
			}
		}
		// If no button handled the touch, this returns the last unread click id, not NO_CLICK_ID.
		return mClickedId;
	}
	
	public int touchDragged(int screenX, int screenY) {
		int draggedId = AbstractGame.NO_CLICK_ID;
		// Every button sees the drag, so the one dragged off is released even when an earlier one
		// claims it.
		for (SpriteButton bt : mButtons) {
			// Only the first button whose press state changed is reported, though later buttons
			// still update their own state.
			if (bt.touchDragged(screenX, screenY) && AbstractGame.NO_CLICK_ID == draggedId) {
				draggedId = bt.mId;
			}
		}
		return draggedId;
	}
}
