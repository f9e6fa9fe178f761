package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void startShowsSixPagesAndBothMenus() throws Exception {
		MainActivity activity = startMain();
		assertEquals(6, pager(activity).getAdapter().getCount());
		assertTrue(activity.findViewById(R.id.bt_shoucang) != null);
		assertTrue(activity.findViewById(R.id.lv_right) != null);
		assertFalse(activity.findViewById(R.id.leftactivity).isShown());
		waitForRows(activity, 0, 10);
		System.out.println(rowTitle(list(activity, 0), 2));
	}
}
