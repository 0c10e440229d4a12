/*
 * Singleton that keeps a stack of Screens on a libgdx Game. Push shows a new screen and keeps the
 * old one, change replaces the top and disposes it, and pop goes back to the one below. initialize
 * must be called first; until then push and change are ignored.
 */
package com.lordalin.inspireme.util;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import java.util.Stack;

public class ScreenManager
{
    private static ScreenManager instance;
    private Game mGame;

    private Stack<Screen> mScreens = new Stack<Screen>();

    public static ScreenManager getInstance()
    {
        if (instance == null) instance = new ScreenManager();
        return instance;
    }

    public void initialize(Game pGame)
    {
        mGame = pGame;
    }

    public void pushScreen(Screen pScreen)
    {
        // Before initialize, the call is ignored without any error.
        if (mGame == null) return;

        mScreens.push(pScreen);
        mGame.setScreen(pScreen);
    }

    public void changeScreen(Screen pScreen)
    {
        if (mGame == null) return;

        Screen prevScreen = null;

        // On an empty stack this only pushes, so it behaves like pushScreen.
        if (!mScreens.empty())
            prevScreen = mScreens.pop();

        mScreens.push(pScreen);
        mGame.setScreen(pScreen);

        // Disposed after setScreen, so the Game has already hidden the old screen before it is
        // torn down.
        if (prevScreen != null) prevScreen.dispose();
    }

    public void popScreen()
    {
        Screen prevScreen = null;
        if (!mScreens.empty())
            prevScreen = mScreens.pop();

        // With the stack now empty the game shows no screen rather than the disposed one.
        mGame.setScreen(mScreens.empty() ? null : mScreens.peek());

        if (prevScreen != null) prevScreen.dispose();
    }

    public void dispose()
    {
        // Dispose of Screens
        while (!mScreens.empty())
        {
            Screen screen = mScreens.pop();
            screen.dispose();
        }

        // The next getInstance builds a fresh manager, which needs initialize again.
        instance = null;
    }
}
