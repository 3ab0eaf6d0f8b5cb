package com.syvevik.zmt_v001;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvevik.zmt_v001.activity.DueActivity;
import com.syvevik.zmt_v001.activity.ServiceWeightAddActivity;
import com.syvevik.zmt_v001.data.BaseData;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the stand-in server is up, the launcher activity starts under Robolectric
 * with the base URL pointed at it as on a fresh install; the due date and the height and weight
 * screens are passed with their defaults; prints the texts the main screen shows and writes
 * target/start-screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + System.getProperty("zmt.base.url"));
		BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication()).setShowYinDaoPage(false); // a fresh install
		// The first start opens the due date screen in its place, then height and weight; both
		// are passed with their defaults.
		DueActivity due = start(DueActivity.class, nextStarted(Robolectric.buildActivity(MainDrawerActivity.class).create().get()));
		System.out.println("due date screen: " + text(due, R.id.due_value));
		click(due, R.id.due_button);
		ServiceWeightAddActivity weight = start(ServiceWeightAddActivity.class, nextStarted(due));
		System.out.println("height and weight screen: " + text(weight, R.id.texv_weight_weight_value) + " cm, "
				+ text(weight, R.id.texv_weight_height_value) + " kg");
		click(weight, R.id.texv_service_weight_add_ok);
		MainDrawerActivity main = start(MainDrawerActivity.class, nextStarted(weight));
		final ListView list = (ListView) main.findViewById(R.id.lisv_home_type1);
		waitFor("home list", () -> list.getChildCount() > 0);
		final long shown = System.currentTimeMillis();
		waitFor("pictures", () -> System.currentTimeMillis() - shown > 3000);
		View root = main.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("screen shows:" + texts);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start-screen.png");
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
