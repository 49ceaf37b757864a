/*
 * Keeps one shared cache of the last search results, the spatial filter they came from, and the
 * latest location fix with its time. getInstance creates the instance lazily and registers it with
 * NavCore as a ShortCallback; setState(1) drops it, so the next getInstance builds and registers a
 * fresh one. Callers store state through setResults, setFilter and setStatus, and ask
 * shouldRefresh whether a candidate filter and result list differ from the stored ones.
 */
package evridor.sdk;

import com.jalnetec.nb.ShortCallback;

import java.util.Vector;

public class LocationSession implements ShortCallback {
	private static LocationSession instance;
	private Vector cachedResults = null;
	private SpatialItem cachedFilter = null;
	private LocationFix2 lastStatus = null;
	private long lastUpdateTime = 0;

	public static LocationSession getInstance() {
		if (instance == null) {
			instance = new LocationSession();

			NavCore.getInstance().addListener(instance);
		}

		return instance;
	}

	/**
	 * Labels are compared at each index; a null vector on either side counts as different, and two
	 * empty vectors count as equal.
	 */
	private boolean sameResults(Vector prevResults, Vector cached) {
		if ((prevResults == null) || (cachedResults == null)) {
			return false;
		}

		if (prevResults.size() == cachedResults.size()) {
			boolean sameResult;
			int size = cachedResults.size();

			for (int i = 0; i < size; i++) {
				ResultSummary poiNbr;
				ResultSummary poiCache = (ResultSummary) cached.elementAt(i);

				// Runs exactly once, with j equal to i.
				for (int j = i; j <= i; j++) {
					poiNbr = ((ResultSummary) prevResults.elementAt(j));

					sameResult = poiCache.getLabel().compareTo(poiNbr.getLabel()) == 0;

					if (!sameResult) {
						return false;
					}
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * A null on either side counts as a change, as does any difference in network code, area code
	 * or cell id.
	 */
	private boolean isChangedAgi(CellTowerInfo agiPrev, CellTowerInfo agiCache) {
		if ((agiPrev == null) || (agiCache == null)) {
			return true;
		}

		if (agiPrev.getMobileNetworkCode() != agiCache.getMobileNetworkCode()) {
			return true;
		}

		if (agiPrev.getLocationAreaCode() != agiCache.getLocationAreaCode()) {
			return true;
		}

		if (agiPrev.getCellId() != agiCache.getCellId()) {
			return true;
		}

		return false;
	}

	private boolean isChangedRv(IntRange rvPrev, IntRange rvCache) {
		if ((rvPrev == null) || (rvCache == null)) {
			return true;
		}

		if (rvPrev.getCount() != rvCache.getCount()) {
			return true;
		}

		if (rvPrev.getStep() != rvCache.getStep()) {
			return true;
		}

		if (rvPrev.getEnd() != rvCache.getEnd()) {
			return true;
		}

		if (rvPrev.getStart() != rvCache.getStart()) {
			return true;
		}

		return false;
	}

	public void setResults(Vector results) {
		cachedResults = results;
	}

	public void setStatus(LocationFix2 current) {
		lastStatus = current;
		lastUpdateTime = System.currentTimeMillis();
	}

	public void setFilter(SpatialItem filter) {
		cachedFilter = filter;
	}

	/**
	 * Both filters null still returns true: isInstance(null) is false, so isChangedRv(null, null)
	 * is reached and reports a change.
	 */
	public boolean shouldRefresh(SpatialItem tentativeFilter, Vector tentativeResults) {
		boolean ret = false;

		// A null candidate list while a list is stored clears the stored list before reporting a
		// change.
		if ((tentativeResults == null) && (cachedResults != tentativeResults)) {
			cachedResults = tentativeResults;
			return true;
		}

		if ((tentativeFilter == null) && (cachedFilter != tentativeFilter)) {
			return true;
		}

		if (((tentativeFilter == null) && (cachedFilter != null))
				|| ((tentativeFilter != null) && (cachedFilter == null))) {
			return true;
		}

		ret = (CellTowerInfo.class).isInstance(tentativeFilter)
			? isChangedAgi((CellTowerInfo) tentativeFilter, (CellTowerInfo) cachedFilter)
			: isChangedRv((IntRange) tentativeFilter, (IntRange) cachedFilter);

		if (!ret) {
			ret = !sameResults(tentativeResults, cachedResults);
		}

		return ret;
	}

	public LocationFix2 getStatus() {
		return lastStatus;
	}

	@Override
	public void setState(short state) {
		if (state == 1) {
			instance = null;
		}
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void reset() {
		cachedResults = null;
		cachedFilter = null;
		lastStatus = null;
		lastUpdateTime = 0;
	}
}
