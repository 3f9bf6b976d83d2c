/*
 * Robolectric tests that check the generated R constants against the resources they point to:
 * names resolve, strings have text, colours and themes carry their values, styleable attributes
 * are read, and every drawable and layout loads. The ids helper collects ids from one inner class
 * of R by reflection and feeds the string, drawable and layout tests. The themed helper reads one
 * boolean attribute through a themed context.
 */
package com.pelronix.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads each public field statically, so every field of the class must be a static int; the
	 * list is mutable so callers can append to it.
	 */
	private static List<Integer> ids(Class<?> type) throws IllegalAccessException
	{
		List<Integer> ids = new ArrayList<>();
		for (Field field : type.getFields())
			ids.add(field.getInt(null));
		return ids;
	}

	@Test
	public void everyConstantNamesItsResource() throws IllegalAccessException
	{
		Resources res = app.getResources();
		for (Class<?> type : R.class.getClasses())
		{
			// Fields of styleable are attribute arrays and index positions, not resource ids, so
			// they have no resource names to match.
			if (type == R.styleable.class)
				continue;
			// A field such as R.string.app_name is expected to resolve to
			// "com.pelronix.az:string/app_name".
			for (Field field : type.getFields())
				assertEquals("com.pelronix.az:" + type.getSimpleName() + "/" + field.getName(),
						res.getResourceName(field.getInt(null)));
		}
	}

	@Test
	public void applicationTakesLabelAndIconFromR()
	{
		ApplicationInfo info = app.getApplicationInfo();
		assertEquals(app.getString(R.string.app_name), app.getPackageManager().getApplicationLabel(info).toString());
		assertEquals(R.mipmap.ic_launcher, info.icon);
	}

	@Test
	public void everyStringHasText() throws IllegalAccessException
	{
		for (int id : ids(R.string.class))
			assertFalse(app.getString(id).isEmpty());
	}

	@Test
	public void coloursHaveTheirNamedValues()
	{
		assertEquals(Color.WHITE, app.getColor(R.color.qs_white));
		// Only alpha is checked, so any colour with zero alpha passes.
		assertEquals(0, Color.alpha(app.getColor(R.color.qs_transparent)));
	}

	private boolean themed(int style, int attr)
	{
		// Index 0 of the result is the single requested attribute; a theme that does not set it
		// reads as false.
		TypedArray a = new ContextThemeWrapper(app, style).obtainStyledAttributes(new int[] { attr });
		try
		{
			return a.getBoolean(0, false);
		}
		finally
		{
			// Recycling in finally releases the array even if the read throws.
			a.recycle();
		}
	}

	@Test
	public void themesFloatFillOrShowThrough()
	{
		assertTrue(themed(R.style.QSGame_Dialog, android.R.attr.windowIsFloating));
		assertTrue(themed(R.style.QSGame_AgeTips_Dialog, android.R.attr.windowIsFloating));
		assertTrue(themed(R.style.QSGame_Theme_FullScreen, android.R.attr.windowFullscreen));
		assertTrue(themed(R.style.QSGame_Theme_Translucent_FullScreen, android.R.attr.windowFullscreen));
		assertTrue(themed(R.style.QSGame_Theme_Translucent_FullScreen, android.R.attr.windowIsTranslucent));
		// Tells the plain full-screen theme apart from its translucent variant.
		assertFalse(themed(R.style.QSGame_Theme_FullScreen, android.R.attr.windowIsTranslucent));
	}

	@Test
	public void styleablesReadTheirAttributes()
	{
		AttributeSet set = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.dotColor, "#FF0000")
				.addAttribute(R.attr.delSrc, "@drawable/qs_delete")
				.build();
		// One attribute set serves both styleables; each reads only its own attributes, located by
		// the index constants.
		TypedArray line = app.obtainStyledAttributes(set, R.styleable.DottedLine);
		assertEquals(Color.RED, line.getColor(R.styleable.DottedLine_dotColor, 0));
		line.recycle();
		TypedArray edit = app.obtainStyledAttributes(set, R.styleable.ETWithDelete);
		// The "@drawable/qs_delete" value must resolve to that drawable's resource id.
		assertEquals(R.drawable.qs_delete, edit.getResourceId(R.styleable.ETWithDelete_delSrc, 0));
		edit.recycle();
	}

	@Test
	public void everyDrawableAndTheIconLoad() throws IllegalAccessException
	{
		List<Integer> ids = ids(R.drawable.class);
		ids.add(R.mipmap.ic_launcher);
		for (int id : ids)
			assertNotNull(app.getDrawable(id));
	}

	@Test
	public void everyLayoutInflates() throws IllegalAccessException
	{
		LayoutInflater inflater = LayoutInflater.from(app);
		for (int id : ids(R.layout.class))
			assertNotNull(inflater.inflate(id, null));
	}
}
