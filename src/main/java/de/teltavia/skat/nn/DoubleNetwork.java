/*
 * Runs a stored network, with optional context copies, over one flat double array of neuron
 * values. compute places the input at the end of layerOutput, then calls computeLayer from the
 * last layer index down to 1. Each call fills layer i-1 from layer i using weighted sums and the
 * sigmoid. compute then copies the first outputCount values, where the output layer sits from
 * index 0, to the caller. write and read move the whole object, arrays included, through Java
 * serialization.
 */
package de.teltavia.skat.nn;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class DoubleNetwork implements Serializable {
    protected static final long serialVersionUID = 1L;
    protected int[]	            layerIndex;
    protected int[]	            layerFeedCounts;
    protected int[]	            layerCounts;
    /**
     * Holds every layer's neurons back to back, with layerIndex[i] giving where layer i starts;
     * each compute call overwrites it.
     */
    protected double[]          layerOutput;
    protected int[]	            weightIndex;
    /**
     * Rows of weights: one row of layerCounts[i] weights per neuron of layer i-1, starting at
     * weightIndex[i-1].
     */
    protected double[]          weights;
    protected int[]             contextTargetOffset;
    protected int[]             contextTargetSize;
    protected int               outputCount;
    protected int               inputCount;
    protected double[]          inputLayer;
    public int[] getLayerCounts() {
        return layerCounts;
    }
    public int[] getLayerFeedCounts() {
        return layerFeedCounts;
    }
    public int[] getLayerIndex() {
        return layerIndex;
    }
    public double[] getLayerOutput() {
        return layerOutput;
    }
    public int[] getWeightIndex() {
        return weightIndex;
    }
    public int[] getContextTargetOffset() {
        return contextTargetOffset;
    }
    public int[] getContextTargetSize() {
        return contextTargetSize;
    }
    public int getOutputCount() {
        return outputCount;
    }
    public int getInputCount() {
        return inputCount;
    }
    public double[] getWeights() {
        return weights;
    }
    /**
     * Closing the ObjectOutputStream also closes os, so the caller cannot write to it afterwards.
     */
    public void write ( final OutputStream os) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream (os);
        out.writeObject (this);
        out.flush();
        out.close();
    }
    /**
     * If the stream can't be read or names an unknown class, it prints a message and stack trace
     * and returns null; the stream is closed only on the success path.
     */
    public static DoubleNetwork read ( final InputStream is) {
        DoubleNetwork dn  = null;
        try {
            ObjectInputStream in = new ObjectInputStream( is );
            dn = (DoubleNetwork) in.readObject();
            in.close();
        }
        catch (IOException i)
        {
            System.out.println ("DoubleNetwork class read error");
            i.printStackTrace();
            return null;
        }
        catch (ClassNotFoundException c)
        {
            System.out.println ("DoubleNetwork class not found");
            c.printStackTrace();
            return null;
        }
        return dn;
    }
    public void compute( final double[] input,
                         double[] output)
    {
        // The input layer fills the last layerCounts[last] slots; inputCount values are copied
        // there, so input needs at least that many entries.
        int sourceIndex = layerOutput.length - layerCounts[layerCounts.length - 1];
        System.arraycopy( input, 0,
                        layerOutput, sourceIndex, inputCount);
        for( int i=layerIndex.length - 1; i > 0; i--){
            computeLayer(i);
        }
        final int offset = contextTargetOffset[0];
        System.arraycopy( layerOutput, 0,
                        layerOutput, offset, contextTargetSize[0]);
        System.arraycopy( layerOutput, 0,
                         output, 0, outputCount);

    }
    protected void computeLayer(final int currentLayer)
    {
        final int inputIndex  = layerIndex[currentLayer];
        final int outputIndex = layerIndex[currentLayer - 1];
        final int inputSize   = layerCounts[currentLayer];
        final int outputSize  = layerFeedCounts[currentLayer - 1];
        // Weights are consumed in order: with 3 inputs and 2 outputs, the first neuron uses
        // weights index..index+2 and the second index+3..index+5.
        int index             = weightIndex[currentLayer - 1];
        final int limitX      = outputIndex + outputSize;
        final int limitY      = inputIndex + inputSize;
        for (int x = outputIndex; x < limitX; x++)
        {
            double sum = 0;
            for (int y = inputIndex; y < limitY; y++)
            {
                sum += weights[index++] * layerOutput[y];
            }
            layerOutput[x] = sum;
        }
        {
            DoubleActivationSigmoid.activationFunction(layerOutput, outputIndex, outputSize);
        }
        // Copies the layer just computed to contextTargetOffset[currentLayer]; a size of zero
        // copies nothing.
        final int offset = contextTargetOffset[currentLayer];
        System.arraycopy( layerOutput, outputIndex,
                        layerOutput, offset, contextTargetSize[currentLayer]);
    }

}
