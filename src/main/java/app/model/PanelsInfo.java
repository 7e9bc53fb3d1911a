/*
 * Parses a list of panels from JSON and derives a coin count and a ratio from the first panel's
 * value. The constructor builds the list and parses that value as an int. getRatio computes value
 * over divisor on first use, and setDivisor recomputes it, so getBalance, which goes through
 * getRatio, follows the latest divisor.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelsInfo implements Serializable {

	public List<PanelItem> panels;
	public int firstPanelValue;
	public double ratio;
	public int divisor = 100;
	public long createTime = 0;
	public int intraDayCoins = 0;

	public PanelsInfo(JSONObject jObj) throws JSONException {

		JSONArray jPanels = jObj.optJSONArray("panels");
		panels = new ArrayList<>();
		if (jPanels != null && jPanels.length() > 0) {
			for (int i = 0; i < jPanels.length(); i++) {
				JSONObject itemObj = jPanels.optJSONObject(i);
				PanelItem item = new PanelItem(itemObj);
				panels.add(item);
				if (i == 0) {
					try {
						// A first value that is not an integer is ignored, which leaves
						// firstPanelValue at 0.
						firstPanelValue = Integer.parseInt(item.getValue());
					} catch (Exception e) {
					}
				}
			}
		}

		if (jObj.has("ctime")) {
			this.createTime = jObj.optLong("ctime");
		}
		if (jObj.has("intraDayCoinEarnings")) {
			this.intraDayCoins = jObj.optInt("intraDayCoinEarnings");
		}
	}

	public int getFirstPanelValue() {
		return firstPanelValue;
	}

	public double getRatio() {
		// A ratio of 0 or below counts as not yet computed, so a zero first value is recomputed on
		// each call.
		if (ratio <= 0) {
			this.ratio = firstPanelValue * 1.0 / this.divisor;
		}
		return ratio;
	}

	public List<PanelItem> getPanels() {
		return panels;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getIntraDayCoins() {
		return intraDayCoins;
	}

	public void setDivisor(int divisor) {
		// Divisors of 0 or below fall back to 100, which also keeps the division from using zero.
		if (divisor <= 0) {
			divisor = 100;
		}
		this.divisor = divisor;
		this.ratio = firstPanelValue * 1.0 / this.divisor;
	}

	/** The coins, the first panel's value. */
	public int getCoins() {
		return firstPanelValue;
	}

	/** The balance in fen (hundredths of a yuan): the coins over the divisor. */
	public int getBalance() {
		// Converts the ratio to hundredths, e.g. a value of 250 with divisor 100 gives ratio 2.5
		// and balance 250.
		return (int) Math.round(getRatio() * 100);
	}
}
