/*
 * Runs a feed-forward network in fixed-point integer arithmetic with 14 fractional bits, built
 * from an SBDoubleNetwork or copied from another integer network. All neuron values sit in the
 * flat layerOutput array: the output layer starts at index 0 and the input layer fills the end.
 * compute scales the inputs, writes them into the input slots, runs computeLayer from the highest
 * layer down to layer 1, copies context values and returns the first outputCount entries. Working
 * values live in layerOutput and inputLayer, so each call overwrites the previous call's
 * intermediate results.
 */
package de.teltavia.nn;

import java.io.Serializable;
import java.util.Arrays;

public class SBIntNetwork implements Serializable {

	private static final long	serialVersionUID	= 1L;

	/** Value that constitutes activation on bias layer. */
	public static final double	DEFAULT_BIAS_ACTIVATION	= 1.0;

	/** Value that constitutes no activation on bias layer. */
	public static final double	NO_BIAS_ACTIVATION	= 0.0;

	/** The size of the context copy per layer. */
	private int[]				contextTargetSize;

	/** The target offset of the context copy per layer. */
	private int[]				contextTargetOffset;

	/** The weights. */
	private int[]				weights;

	/** The bias values. */
	protected int[]				hbias;

	/** The activation function ids. */
	protected int[]				activationFunctionIDs;

	/** The index that each weight needs to be stored at. */
	private int[]				weightIndex;

	/** The number of output neurons. */
	private int					outputCount;

	/** The output from each of the neurons. */
	private int[]				layerOutput;

	/** The layer index. Determines where each layer starts. */
	private int[]				layerIndex;

	/** The layer feed counts. Determines the number of actual links (fully connected, except for output layer). */
	private int[]				layerFeedCounts;

	/** The layer counts. Determines the number of neurons in each layer. */
	private int[]				layerCounts;

	/** The number of inputs. */
	private int					inputCount;

	/** Number of fractional bits of the fixed-point values. */
	public static final int		MULTI_POW		= 14;

	/** Fixed-point scale factor. */
	public static final int		MULTI			= 1 << MULTI_POW;

	/**
	 * Scratch buffer for the scaled inputs of the latest compute call, with inputCount entries.
	 */
	private int[]				inputLayer;

	public int getOutputCount() {
		return outputCount;
	}

	public int getInputCount() {
		return inputCount;
	}

	/**
	 * Layout, weight, bias and activation arrays are shared by reference, while layerOutput is
	 * duplicated and inputLayer newly allocated, so the copy and the source do not overwrite each
	 * other's working values.
	 */
	public SBIntNetwork(SBIntNetwork fn) {
		contextTargetSize = fn.contextTargetSize;
		contextTargetOffset = fn.contextTargetOffset;
		weights = fn.weights;
		hbias = fn.hbias;
		activationFunctionIDs = fn.activationFunctionIDs;
		weightIndex = fn.weightIndex;
		outputCount = fn.outputCount;
		layerOutput = Arrays.copyOf(fn.layerOutput, fn.layerOutput.length);
		layerIndex = fn.layerIndex;
		layerFeedCounts = fn.layerFeedCounts;
		layerCounts = fn.layerCounts;
		inputCount = fn.inputCount;
		inputLayer = new int[inputCount];
	}

	/**
	 * Also compares the working values that the last compute call left in layerOutput and
	 * inputLayer. Each loop runs over this network's array length, so a longer array in o goes
	 * unchecked and a shorter one throws ArrayIndexOutOfBoundsException.
	 */
	public boolean isEqual(SBIntNetwork o) {
		for (int i = 0; i < contextTargetSize.length; i++) {
			if (contextTargetSize[i] != o.contextTargetSize[i]) {
				return false;
			}
		}
		for (int i = 0; i < contextTargetOffset.length; i++) {
			if (contextTargetOffset[i] != o.contextTargetOffset[i]) {
				return false;
			}
		}
		for (int i = 0; i < weights.length; i++) {
			if (weights[i] != o.weights[i]) {
				return false;
			}
		}
		for (int i = 0; i < hbias.length; i++) {
			if (hbias[i] != o.hbias[i]) {
				return false;
			}
		}
		for (int i = 0; i < activationFunctionIDs.length; i++) {
			if (activationFunctionIDs[i] != o.activationFunctionIDs[i]) {
				return false;
			}
		}
		for (int i = 0; i < weightIndex.length; i++) {
			if (weightIndex[i] != o.weightIndex[i]) {
				return false;
			}
		}
		if (outputCount != o.outputCount) {
			return false;
		}
		for (int i = 0; i < layerOutput.length; i++) {
			if (layerOutput[i] != o.layerOutput[i]) {
				return false;
			}
		}
		for (int i = 0; i < layerIndex.length; i++) {
			if (layerIndex[i] != o.layerIndex[i]) {
				return false;
			}
		}
		for (int i = 0; i < layerFeedCounts.length; i++) {
			if (layerFeedCounts[i] != o.layerFeedCounts[i]) {
				return false;
			}
		}
		for (int i = 0; i < layerCounts.length; i++) {
			if (layerCounts[i] != o.layerCounts[i]) {
				return false;
			}
		}
		if (inputCount != o.inputCount) {
			return false;
		}
		for (int i = 0; i < inputLayer.length; i++) {
			if (inputLayer[i] != o.inputLayer[i]) {
				return false;
			}
		}
		return true;
	}

	public static double[] toDouble(int[] iv) {
		double[] dv = new double[iv.length];
		for (int i = 0; i < iv.length; i++) {
			// Undoes the fixed-point scaling, e.g. 8192 / 16384 = 0.5 and -16384 becomes -1.0.
			dv[i] = iv[i] / ((double) MULTI);
		}
		return dv;
	}

	public SBIntNetwork(SBDoubleNetwork fn) {
		contextTargetSize = fn.getContextTargetSize();
		contextTargetOffset = fn.getContextTargetOffset();
		// Weights, biases and current layer outputs are multiplied by MULTI, while layout arrays
		// and activation IDs are taken as the getters return them.
		weights = new int[fn.getWeights().length];
		hbias = new int[fn.getHBias().length];
		double[] w = fn.getWeights();
		int toolarge = 0;
		for (int i = 0; i < weights.length; i++) {
			// 131071 is the largest magnitude whose scaled value fits in an int: 131071 * 16384 =
			// 2,147,467,264, below Integer.MAX_VALUE of 2,147,483,647. Larger magnitudes are
			// clamped to the int limits and counted.
			if (Math.abs(w[i]) > 131071.0) {
				if (w[i] > 0) {
					weights[i] = Integer.MAX_VALUE;
				}
				else {
					weights[i] = Integer.MIN_VALUE;
				}
				toolarge++;
			}
			else {
				// The cast truncates toward zero, so 0.3 becomes 4915 (from 4915.2), and any
				// magnitude below 1/16384 becomes 0.
				weights[i] = (int) (w[i] * MULTI);
			}
		}
		if (toolarge > 0) {
			System.out.println("Too large weights r1000 " + toolarge);
		}
		double[] hb = fn.getHBias();
		toolarge = 0;
		// Biases and layer outputs follow the same clamp and scale rule as the weights.
		for (int i = 0; i < hbias.length; i++) {
			if (Math.abs(hb[i]) > 131071.0) {
				if (hb[i] > 0) {
					hbias[i] = Integer.MAX_VALUE;
				}
				else {
					hbias[i] = Integer.MIN_VALUE;
				}
				toolarge++;
			}
			else {
				hbias[i] = (int) (hb[i] * MULTI);
			}
		}
		if (toolarge > 0) {
			System.out.println("Too large bias r1001 " + toolarge);
		}
		activationFunctionIDs = fn.getActivationFunctionIDs();
		weightIndex = fn.getWeightIndex();
		outputCount = fn.getOutputCount();
		double[] lo = fn.getLayerOutput();
		layerOutput = new int[fn.getLayerOutput().length];
		toolarge = 0;
		for (int i = 0; i < layerOutput.length; i++) {
			if (Math.abs(lo[i]) > 131071.0) {
				if (lo[i] > 0) {
					layerOutput[i] = Integer.MAX_VALUE;
				}
				else {
					layerOutput[i] = Integer.MIN_VALUE;
				}
				toolarge++;
			}
			else {
				layerOutput[i] = (int) (lo[i] * MULTI);
			}
		}
		if (toolarge > 0) {
			System.out.println("Too large layerOutput r1002 " + toolarge);
		}
		layerIndex = fn.getLayerIndex();
		layerFeedCounts = fn.getLayerFeedCounts();
		layerCounts = fn.getLayerCounts();
		inputCount = fn.getInputCount();
		inputLayer = new int[inputCount];
	}

	public final void compute(double[] inputDouble, int[] output) {
		// Input neurons occupy the last layerCounts[last] slots. For example, with 30 slots and 8
		// inputs they start at index 22.
		final int sourceIndex = layerOutput.length - layerCounts[layerCounts.length - 1];
		// inputDouble must not be longer than inputCount. If it is shorter, the remaining
		// inputLayer slots keep the previous call's values, because inputCount entries are copied
		// below.
		for (int i = 0; i < inputDouble.length; i++) {
			if (Math.abs(inputDouble[i]) > 131071.0) {
				if (inputDouble[i] > 0) {
					inputLayer[i] = Integer.MAX_VALUE;
				}
				else {
					inputLayer[i] = Integer.MIN_VALUE;
				}
			}
			else {
				inputLayer[i] = (int) (inputDouble[i] * MULTI);
			}
		}
		System.arraycopy(inputLayer, 0, layerOutput, sourceIndex, inputCount);

		// process each layer
		for (int i = layerIndex.length - 1; i > 0; i--) {
			// computeLayer(i) reads layer i and writes layer i - 1, so the order runs from the
			// input side toward layer 0.
			computeLayer(i);
		}

		// update context values
		final int offset = contextTargetOffset[0];
		// Copies contextTargetSize[0] values from index 0 to contextTargetOffset[0] within the
		// same array. A size of 0 copies nothing.
		System.arraycopy(layerOutput, 0, this.layerOutput, offset, contextTargetSize[0]);

		System.arraycopy(layerOutput, 0, output, 0, outputCount);
	}

	/**
	 * Calculate a layer.
	 * 
	 * @param currentLayer
	 *            The layer.
	 */
	protected void computeLayer(final int currentLayer) {
		final int inputIndex = layerIndex[currentLayer];
		final int outputIndex = layerIndex[currentLayer - 1];
		final int inputSize = layerCounts[currentLayer];
		final int outputSize = layerFeedCounts[currentLayer - 1];

		// Weights are read consecutively, inputSize per target neuron. With 3 sources and 2
		// targets, the first target uses weights[index..index+2] and the second uses
		// weights[index+3..index+5].
		int index = weightIndex[currentLayer - 1];

		final int limitX = outputIndex + outputSize;
		final int limitY = inputIndex + inputSize;

		// weight values
		for (int x = outputIndex; x < limitX; x++) {
			// Each product of two ints needs up to 62 bits, so the sum is kept in a long and
			// carries 28 fractional bits.
			long sum = 0;
			for (int y = inputIndex; y < limitY; y++) {
				sum += (long) weights[index] * (long) layerOutput[y];
				index++;
			}
			final double hb = hbias[x];
			// Multiplying the 14-bit bias by MULTI aligns it with the 28-bit sum before the shift.
			// Example: weight 0.5 (8192) times input 1.0 (16384) is 134,217,728, and bias 0.25
			// (4096) adds 67,108,864. The shift then gives 12288, which is 0.75.
			sum = (long) (sum + hb * MULTI);
			sum >>= MULTI_POW;
			// Results outside the int range are clamped to plus or minus Integer.MAX_VALUE before
			// activation.
			if (sum > Integer.MAX_VALUE) {
				layerOutput[x] = Integer.MAX_VALUE;
			}
			else if (sum < -Integer.MAX_VALUE) {
				layerOutput[x] = -Integer.MAX_VALUE;
			}
			else {
				layerOutput[x] = (int) sum;
			}
		}

		final int layerAmount = activationFunctionIDs.length;
		// IDs are indexed from the end. With three IDs, currentLayer 1 uses entry 2 and
		// currentLayer 3 uses entry 0.
		final int activationFunctuionID = activationFunctionIDs[layerAmount - 1 - (currentLayer - 1)];
		if (activationFunctuionID == SBDoubleNetwork.ACTIVATION_TANH) {
			System.out.println("TANH not implemented for INT network");
		}
		else if (activationFunctuionID == SBDoubleNetwork.ACTIVATION_RELU) {
			IntActivationRELU.activationFunction(layerOutput, outputIndex, outputSize);
		}
		else if (activationFunctuionID == SBDoubleNetwork.ACTIVATION_LINEAR) {
			IntActivationLinear.activationFunction(layerOutput, outputIndex, outputSize);
		}
		else {
			IntActivationSigmoid.activationFunction(layerOutput, outputIndex, outputSize);
		}

		// copy the context
		final int offset = contextTargetOffset[currentLayer];

		// Runs after activation, so the context receives activated values.
		System.arraycopy(layerOutput, outputIndex, layerOutput, offset, contextTargetSize[currentLayer]);
	}

	public int getLayerCount() {
		// Counts every layer, including the input and output layers.
		return layerCounts.length;
	}

}
