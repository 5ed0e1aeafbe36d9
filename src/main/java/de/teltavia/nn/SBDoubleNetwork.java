package de.teltavia.nn;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Double-precision recurrent network. Layer 0 is the output layer and the last layer is the input
 * layer, all stored in one layerOutput array.
 */
public class SBDoubleNetwork implements Serializable {

	protected static final long serialVersionUID = 1L;
	/**
	 * These values match the dispatch in computeLayer. Any other ID is evaluated as sigmoid.
	 */
	public static final int ACTIVATION_SIGMOID=0;
	public static final int ACTIVATION_TANH=1;
	public static final int ACTIVATION_RELU=2;
	public static final int ACTIVATION_LINEAR=3;
	
	@Deprecated
	protected double[] inputLayer;
	
	/** 
	 * the size of the context target for each layer.
	 **/
	protected int[] contextTargetSize;
	/** 
	 * the offset of the context target in the layer outputs for each layer.
	 **/
	protected int[] contextTargetOffset;
	/** 
	 * This holds the size of each layer.
	 * As the feed count for a layer(=size of a layer) and the size of the previous layer(=size of a feedback connection) may be diferent, a layerCounts and a layerFeedCounts array is required
	 */
	protected int[] layerFeedCounts;
	/** 
	 * This holds the size of each layer, minus the context.
	 * As the feed count for a layer and the size of the previous layer may be diferent, a layerCounts and a layerFeedCounts array is required
	 */
	protected int[] layerCounts;

	/** The synapse weights for each layer. */
	protected double[] weights;
	/** The bias weights for each layer. */
	protected double[] hbias;

	/** This holds the weight index of each layer. */
	protected int[] weightIndex;

	/** The output count. */
	protected int outputCount;

	/** The output from each layer. */
	protected double[] layerOutput;
	/** The input count. */
	protected int inputCount;
	/** This holds the layer index that each layer starts at. */
	protected int[] layerIndex;
	
	
	/** The activation functions to use. */
	protected int[] activationFunctionIDs;
	
	public SBDoubleNetwork()
	{
		
	}
	/**
	 * Layout, weight and bias arrays are shared with o, not copied. Only layerOutput is per
	 * instance.
	 */
	public SBDoubleNetwork(SBDoubleNetwork o)
	{
		this.activationFunctionIDs = o.activationFunctionIDs;
		this.hbias = o.hbias;
		this.contextTargetSize = o.contextTargetSize;
		this.contextTargetOffset = o.contextTargetOffset;
		this.weights = o.weights;
		this.weightIndex = o.weightIndex;
		this.outputCount = o.outputCount;
		this.layerOutput = Arrays.copyOf(o.layerOutput, o.layerOutput.length);
		this.layerIndex = o.layerIndex;
		this.layerFeedCounts = o.layerFeedCounts;
		this.layerCounts = o.layerCounts;
		this.inputCount = o.inputCount;
	}

	/**
	 * Only the IDs are copied. All other arrays stay null, so compute needs them assigned first.
	 */
	public SBDoubleNetwork(int[] activationFunctionIDs)
	{
		
		this.activationFunctionIDs=java.util.Arrays.copyOf(activationFunctionIDs, activationFunctionIDs.length);
		
	}
	
	
	/**
	 * The getters return the internal arrays, so changing a returned array changes this network.
	 */
	public int[] getActivationFunctionIDs() {
		return activationFunctionIDs;
	}
	/**
	 * @return the layerCounts
	 */
	
	public int[] getLayerCounts() {
		return layerCounts;
	}
	/**
	 * @return the layerFeedCounts
	 */
	public int[] getLayerFeedCounts() {
		return layerFeedCounts;
	}
	/**
	 * @return the layerIndex
	 */
	public int[] getLayerIndex() {
		return layerIndex;
	}
	/**
	 * @return the layerOutput
	 */
	public double[] getLayerOutput() {
		return layerOutput;
	}
	/**
	 * @return the weightIndex
	 */
	public int[] getWeightIndex() {
		return weightIndex;
	}
	/**
	 * @return the contextTargetOffset
	 */
	public int[] getContextTargetOffset() {
		return contextTargetOffset;
	}
	/**
	 * @return the contextTargetSize
	 */
	public int[] getContextTargetSize() {
		return contextTargetSize;
	}
	
	public int getOutputCount()
	{
		return outputCount;
	}
	public int getInputCount()
	{
		return inputCount;
	}
	public double[] getWeights()
	{
		return weights;
	}
	public double[] getHBias()
	{
		return hbias;
	}
	
	/**
	 * write the network to an OutputStream and close it.
	 */
	public void write(OutputStream os)
			throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(os);
		out.writeObject(this);
		out.flush();
		// Closing the ObjectOutputStream also closes os.
		out.close();

	}

	/**
	 * read a network from an InputStream.
	 * @return the network, or null if it could not be read
	 */
	public static SBDoubleNetwork read(InputStream os) {
		SBDoubleNetwork dn =  null;
		try {
			// resolveClass accepts only primitives, arrays of them and SBDoubleNetwork types. Any
			// other class raises InvalidClassException, an IOException, so read returns null.
			ObjectInputStream in = new ObjectInputStream(os) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					Class<?> c = super.resolveClass(desc);
					Class<?> base = c;
					while (base.isArray())
						base = base.getComponentType();
					if (base.isPrimitive() || SBDoubleNetwork.class.isAssignableFrom(base))
						return c;
					throw new InvalidClassException(desc.getName(), "unexpected class in network stream");
				}
			};
			
			dn= (SBDoubleNetwork) in.readObject();
			
			in.close();

		} catch (IOException i) {
			System.out.println("DoubleNetworkSB class read error");
			i.printStackTrace();

		} catch (ClassNotFoundException c) {
			System.out.println("DoubleNetworkSB class not found");
			c.printStackTrace();

		}
		// Returns null after any IOException or ClassNotFoundException. The stream is closed only
		// when reading succeeds.
		return dn;

	}
	/**
	 * Compute the output from this synapse.
	 * @param input The input to this synapse.
	 * @param output The output from this synapse.
	 */
	public void compute(final double[] input,
			double[]output) {
		final int sourceIndex = layerOutput.length - layerCounts[layerCounts.length-1];
		// input must hold at least inputCount values. They are written to the tail of layerOutput,
		// where the input layer lives.
		System.arraycopy(input, 0, layerOutput, sourceIndex, 
				inputCount);

		
		// Runs from the input side towards layer 0. Step k reads layer k and writes layer k-1.
		for (int k=layerIndex.length-1;k>0;k--)
		{
			computeLayer(k);
		}
		// Stores the output layer in its context slot, where the next call reads it as recurrent
		// input.
		int offset=contextTargetOffset[0];
		System.arraycopy(layerOutput, 0, layerOutput, offset, 
				contextTargetSize[0]);

		System.arraycopy(layerOutput, 0, output, 0, 
				outputCount);

	}

	
	
	/**
	 * Calculate a layer.
	 * @param currentLayer The layer.
	 */
	protected void computeLayer(final int currentLayer) {

		final int inputIndex = layerIndex[currentLayer];
		final int outputIndex = layerIndex[currentLayer - 1];
		final int inputSize = layerCounts[currentLayer];
		final int outputSize = layerFeedCounts[currentLayer - 1];

		// Weights are contiguous, one row of inputSize per target neuron. E.g. 3 inputs and 2
		// targets use 6 weights starting at weightIndex[k-1].
		int index = weightIndex[currentLayer - 1];

		final int limitX = outputIndex + outputSize;
		final int limitY = inputIndex + inputSize;

		for (int x = outputIndex; x < limitX; x++) {
			double sum = 0;
				for (int y = inputIndex; y < limitY; y++) {
					sum =sum+ (this.weights[index++]*layerOutput[y]);
				}

				// hbias is indexed by absolute layerOutput position, not by neuron number within
				// the layer.
				sum=sum+hbias[x];

			layerOutput[x] = sum;
		}

			
			final int layerAmount=activationFunctionIDs.length;
			// IDs run opposite to layer index. E.g. with 3 IDs, currentLayer 1 targets layer 0 and
			// uses ID index 2. Unknown IDs fall back to sigmoid.
			final int activationFunctuionID=activationFunctionIDs[(layerAmount-1)-(currentLayer-1)];
			if (activationFunctuionID==ACTIVATION_TANH)
				DoubleActivationTANH.activationFunction(layerOutput, outputIndex,
					outputSize);
			else if (activationFunctuionID==ACTIVATION_RELU)
				DoubleActivationRELU.activationFunction(layerOutput, outputIndex,
						outputSize);
			else if (activationFunctuionID==ACTIVATION_LINEAR)
				DoubleActivationLinear.activationFunction(layerOutput, outputIndex,
						outputSize);
			else
				DoubleActivationSigmoid.activationFunction(layerOutput, outputIndex,
					outputSize);
			
		// Keeps the activated values for the next compute. A context size of 0 copies nothing.
		int offset=contextTargetOffset[currentLayer];
		System.arraycopy(layerOutput, outputIndex, layerOutput, offset, 
				contextTargetSize[currentLayer]);

	}
	public int getLayerCount()
	{
		return layerCounts.length;
	}
}
