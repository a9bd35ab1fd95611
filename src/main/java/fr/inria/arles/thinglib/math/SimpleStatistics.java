package fr.inria.arles.thinglib.math;

/**
 * Calculates simple statistical parameters for a dataset consisting of a list
 * of double precision values.
 * 
 *         Depends on no other library.
 */
public class SimpleStatistics {
	private double mData[];
	private int mDataRange;

	private boolean mHaveData = false;

	private double mMax, mMin, mMean, mVar;

	private boolean mHaveMax, mHaveMin, mHaveMean, mHaveVar;

	/**
	 * Constructs a dataset-less {@link SimpleStatistics} instance, which must
	 * be configured later with {@link SimpleStatistics#setData(double[])}
	 * before any operations can be carried out.
	 */
	public SimpleStatistics() {
		mHaveData = false;

		resetStatistics();
	}

	public SimpleStatistics(double[] data) {
		super();

		setData(data);
	}

	public SimpleStatistics(double[] data, int dataRange)
			throws InvalidDataRangeException {
		super();

		setData(data, dataRange);
	}

	/**
	 * Sets the statistical data source and its full data range.<br>
	 * (dataset is assumed to have length <code>data.length</code>)
	 * 
	 * @param data
	 *            Data array.
	 */
	public void setData(double[] data) {
		try {
			setData(data, data.length);
		} catch (InvalidDataRangeException e) {
			// We already have the data range, this won't happen
		}
	}

	/**
	 * Sets the statistical data source and its range of valid values.
	 * 
	 * @param data
	 *            Data array.
	 * @param dataRange
	 *            Valid range of data. Must not exceed <code>data.length</code>
	 *            .
	 */
	public void setData(double[] data, int dataRange)
			throws InvalidDataRangeException {
		mData = data;
		mHaveData = true;

		if (dataRange < 0 || mData.length < dataRange)
			throw new InvalidDataRangeException();

		mDataRange = dataRange;

		resetStatistics();
	}

	/**
	 * Sets the valid range of data to be considered for calculations. Must not
	 * exceed the current dataset.
	 * 
	 * @param dataRange
	 *            New valid range of data.
	 * @throws InvalidDataRangeException
	 *             If <code>dataRange</code> is not within the dataset bounds
	 */
	public void setValidDataRange(int dataRange)
			throws InvalidDataRangeException {
		if (dataRange < 0 || mData.length < dataRange)
			throw new InvalidDataRangeException();

		mDataRange = dataRange;

		resetStatistics();
	}

	public void resetStatistics() {
		mMax = Double.NaN;
		mMin = Double.NaN;
		mMean = Double.NaN;
		mVar = Double.NaN;

		mHaveMax = false;
		mHaveMin = false;
		mHaveMean = false;
		mHaveVar = false;
	}

	public static SimpleStatistics produce(double[] data, int dataRange)
			throws InvalidDataRangeException {
		SimpleStatistics statistics = new SimpleStatistics(data, dataRange);

		statistics.calculateAllStats();

		return statistics;
	}

	/**
	 * Processes the current full dataset and returns a new
	 * {@link SimpleStatistics} wrapper.
	 * 
	 * @param data
	 *            Dataset to process
	 * @return New {@link SimpleStatistics} wrapper.
	 */
	public static SimpleStatistics produce(double[] data) {
		SimpleStatistics statistics;

		try {
			statistics = SimpleStatistics.produce(data, data.length);
		} catch (InvalidDataRangeException e) {
			statistics = new SimpleStatistics();
		}

		return statistics;
	}

	protected void checkHaveData() throws DatasetEmptyException {
		if (!mHaveData)
			throw new DatasetEmptyException();
	}

	public double getMax() {
		if (!mHaveMax)
			calculateMax();
		return mMax;
	}

	public double getMin() {
		if (!mHaveMin)
			calculateMin();
		return mMin;
	}

	public double getMean() {
		if (!mHaveMean)
			calculateMean();
		return mMean;
	}

	public double getVariance() {
		if (!mHaveVar)
			calculateVariance();
		return mVar;
	}

	public void calculateMax() {
		calculateMaxMinMean();
	}

	public void calculateMin() {
		calculateMaxMinMean();
	}

	public void calculateMean() {
		calculateMaxMinMean();
	}

	protected void calculateMaxMinMean() {
		// An empty range has no statistics: they stay NaN.
		if (mHaveData && mDataRange > 0) {
			double x = mData[0], // current
			max = x, min = x, sum = x,

			mean; // mean

			for (int i = 1; i < mDataRange; i++) {
				x = mData[i];

				if (x > max)
					max = x;

				if (x < min)
					min = x;

				sum += x;
			}

			mean = sum / mDataRange;

			mMax = max;
			mMin = min;
			mMean = mean;

			mHaveMax = true;
			mHaveMin = true;
			mHaveMean = true;
		}
	}

	/**
	 * Calculates the sample variance of the valid data range around the
	 * current mean.
	 */
	public void calculateVariance() {
		if (mHaveData) {
			getMean(); // the mean this variance is taken around
			double eSum = 0.0, // error sum
			eeSum = 0.0, // squared error sum
			e; // Current estimate

			for (int i = 0; i < mDataRange; i++) {
				e = mData[i] - mMean;

				eSum += e;
				eeSum += e * e;
			}

			mVar = (eeSum - (eSum * eSum / mDataRange)) / (mDataRange - 1);

			mHaveVar = true;
		}
	}

	protected void calculateAllStats() {
		calculateMaxMinMean();
		calculateVariance();
	}
}
