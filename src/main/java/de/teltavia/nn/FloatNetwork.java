package de.teltavia.nn;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Float evaluator built from an SBDoubleNetwork. Layer 0 is the output layer and the last layer is
 * the input layer. Every layer's values live in the one layerOutput array.
 */
public class FloatNetwork implements Serializable 
{
	private static final long serialVersionUID = 1L;

	/** 
	 * the size of the context target for each layer.
	 **/
	private int[] contextTargetSize;
	/** 
	 * the offset of the context target in the layer outputs for each layer.
	 **/
	private int[] contextTargetOffset;
	/** The synapse weights for each layer. */
	private float[] weights;
	/** The bias weights for each layer. */
	protected float[] hbias;
	
	/** The activation functions to use. */
	protected int[] activationFunctionIDs;
	/** This holds the weight index of each layer. */
	private int[] weightIndex;
	/** The output count. */
	private int outputCount;

	/** The output from each layer. */
	private float[] layerOutput;
	
	/** This holds the layer index that each layer starts at. */
	private int[] layerIndex;
	
	/** 
	 * This holds the size of each layer.
	 * As the feed count for a layer(=size of a layer) and the size of the previous layer(=size of a feedback connection) may be diferent, a layerCounts and a layerFeedCounts array is required
	 */
	private int[] layerFeedCounts;
	/** 
	 * This holds the size of each layer, minus the context.
	 * As the feed count for a layer and the size of the previous layer may be diferent, a layerCounts and a layerFeedCounts array is required
	 */
	private int[] layerCounts;
	
	/** The input count. */
	private int inputCount;
	
	private float[] inputLayer;
	
	
	public int getOutputCount()
	{
		return outputCount;
	}
	public int getInputCount()
	{
		return inputCount;
	}
	
	/**
	 * The layout, weight and bias arrays are shared with fn. Only the activation buffers belong to
	 * this instance, so copies don't overwrite each other's layer outputs.
	 */
	public FloatNetwork(FloatNetwork fn)
	{
		 contextTargetSize =  fn.contextTargetSize;
		 contextTargetOffset =  fn.contextTargetOffset;
		 weights =  fn.weights;
		 hbias =  fn.hbias;
		 activationFunctionIDs = fn.activationFunctionIDs;
		 weightIndex =  fn.weightIndex;
		 outputCount =  fn.outputCount;
		 layerOutput = Arrays.copyOf(fn.layerOutput, fn.layerOutput.length);
		 layerIndex =  fn.layerIndex;
		 layerFeedCounts =  fn.layerFeedCounts;
		 layerCounts =  fn.layerCounts;
		 inputCount =  fn.inputCount;
		 inputLayer = new float[inputCount];
	}
	/**
	 * Loops use this instance's array lengths, so o's arrays must be at least as long. The state
	 * left by the last compute is compared too.
	 */
	public boolean isEqual(FloatNetwork o)
	{
		for (int i=0;i< contextTargetSize.length;i++)
		if (this.contextTargetSize[i] != o.contextTargetSize[i])
			return false;
		
		for (int i=0;i< contextTargetOffset.length;i++)
		if (this.contextTargetOffset[i] != o.contextTargetOffset[i])
			return false;
		
		for (int i=0;i< weights.length;i++)
		if (this.weights[i] != o.weights[i])
			return false;
		
		for (int i=0;i< hbias.length;i++)
		if (this.hbias[i] != o.hbias[i])
			return false;
		
		for (int i=0;i< activationFunctionIDs.length;i++)
		if (this.activationFunctionIDs[i] != o.activationFunctionIDs[i])
			return false;
		
		for (int i=0;i< weightIndex.length;i++)
		if (this.weightIndex[i] != o.weightIndex[i])
			return false;
		
		if (this.outputCount != o.outputCount)
			return false;
		 
		for (int i=0;i< layerOutput.length;i++)
		if (this.layerOutput[i] != o.layerOutput[i])
			return false;
		
		for (int i=0;i< layerIndex.length;i++)
		if (this.layerIndex[i] != o.layerIndex[i])
			return false;
		
		for (int i=0;i< layerFeedCounts.length;i++)
		if (this.layerFeedCounts[i] != o.layerFeedCounts[i])
			return false;
		
		for (int i=0;i< layerCounts.length;i++)
		if (this.layerCounts[i] != o.layerCounts[i])
			return false;
		
		if (this.inputCount != o.inputCount)
			return false;
		
		for (int i=0;i< inputLayer.length;i++)
		if (this.inputLayer[i] != o.inputLayer[i])
			return false;
		
		
		
		return true;
	}
	
	public static double[] toDouble(float[]iv)
	{
		double[] dv = new double[iv.length]; 
		for (int i=0;i< iv.length;i++)
			dv[i]=(double)iv[i];
		return dv;
	}
	/**
	 * Weights, biases and layer outputs are narrowed into new float arrays. The int layout arrays
	 * are shared with fn.
	 */
	public FloatNetwork(SBDoubleNetwork fn)
	{
		contextTargetSize =  fn.getContextTargetSize();
		contextTargetOffset =  fn.getContextTargetOffset();
		weights=new float[fn.getWeights().length];
		hbias=new float[fn.getHBias().length];
		double[]w=fn.getWeights();
		for (int i=0;i< weights.length;i++)
			weights[i]=(float)w[i];
		double[]hb=fn.getHBias();
		for (int i=0;i< hbias.length;i++)
			hbias[i]=(float)hb[i];
		activationFunctionIDs = fn.getActivationFunctionIDs();
		weightIndex = fn.getWeightIndex();
		outputCount =  fn.getOutputCount();
		double[] lo= fn.getLayerOutput();
		layerOutput=new float[fn.getLayerOutput().length];
		for (int i=0;i< layerOutput.length;i++)
			layerOutput[i]=(float)lo[i];
		layerIndex =  fn.getLayerIndex();

		layerFeedCounts = fn.getLayerFeedCounts();
		
		layerCounts = fn.getLayerCounts();
		inputCount =  fn.getInputCount();
		inputLayer=new float[inputCount];		

	}
	/**
	 * Compute the output from this synapse.
	 * @param inputDouble The input to this synapse.
	 * @param output The output from this synapse.
	 */
	public final void compute(final double[] inputDouble,
			float[]output)
	{
		// The input layer occupies the tail of layerOutput.
		final int sourceIndex = layerOutput.length - layerCounts[layerCounts.length-1];
		// inputDouble must not be longer than inputCount. Only the first inputCount values reach
		// the network.
		for (int i=0;i<inputDouble.length;i++)
			inputLayer[i]=(float)inputDouble[i];
		
		System.arraycopy(inputLayer, 0, layerOutput, sourceIndex, 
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
	protected void computeLayer(final int currentLayer) 
	{

		
		final int inputIndex = layerIndex[currentLayer];
		final int outputIndex = layerIndex[currentLayer - 1];
		final int inputSize = layerCounts[currentLayer];
		final int outputSize = layerFeedCounts[currentLayer - 1];

		// Weights are contiguous, one row of inputSize per target neuron. E.g. 3 inputs and 2
		// targets use 6 weights starting at weightIndex[k-1].
		int index = weightIndex[currentLayer - 1];

		final int limitX = outputIndex + outputSize;
		final int limitY = inputIndex + inputSize;

		for (int x = outputIndex; x < limitX; x++) 
		{
			float sum=0;
				for (int y = inputIndex; y < limitY; y++) 
				{
					sum =sum+ (this.weights[index++]*layerOutput[y]);
				}

				// hbias is indexed by absolute layerOutput position, not by neuron number within
				// the layer.
				sum=sum+hbias[x];

			layerOutput[x] = sum;
		}

			
			final int layerAmount=activationFunctionIDs.length;
			// IDs run opposite to layer index. E.g. with 3 IDs, currentLayer 1 targets layer 0 and
			// uses ID index 2.
			final int activationFunctuionID=activationFunctionIDs[(layerAmount-1)-(currentLayer-1)];
			// Any ID other than 1, 2 or 3, including 0, falls back to sigmoid.
			if (activationFunctuionID==SBDoubleNetwork.ACTIVATION_TANH)
				FloatActivationTANH.activationFunction(layerOutput, outputIndex,
					outputSize);
			else if (activationFunctuionID==SBDoubleNetwork.ACTIVATION_RELU)
				FloatActivationRELU.activationFunction(layerOutput, outputIndex,
						outputSize);
			else if (activationFunctuionID==SBDoubleNetwork.ACTIVATION_LINEAR)
				FloatActivationLinear.activationFunction(layerOutput, outputIndex,
						outputSize);
			else
				FloatActivationSigmoid.activationFunction(layerOutput, outputIndex,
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
