/*
 * Holds one store item, built from an activity, a SKU, a count and a flag. When the item's
 * purchase succeeds, it reports that item's SKU to the Unity object named in MainActivity through
 * the "OnPurchaseSuccess" message.
 */
package com.pridevex.fruitball;

import android.app.Activity;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.unity3d.player.UnityPlayer;

public class HintGoods extends Goods{
	private int increment = 0;
	private boolean adFree = false;
	private Activity mainActivity = null;

	public HintGoods(Activity activity, String sku, int incre, boolean adFree) {
		super(sku);
		mainActivity = activity;
		increment = incre;
		this.adFree = adFree;
	}

	@Override
	public final void onPurchaseSuccess(Purchase purchase) {
		UnityPlayer.UnitySendMessage(MainActivity.UnityPlatformObjName,
				"OnPurchaseSuccess", sku);
	}
}
