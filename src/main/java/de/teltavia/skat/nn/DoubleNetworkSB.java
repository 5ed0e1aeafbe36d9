package de.teltavia.skat.nn;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Evaluates a stored network over one flat array of neuron values like DoubleNetwork, but lets
 * layers use sigmoid, tanh or ReLU. compute writes the input into the last slots of layerOutput
 * and calls computeLayer from the highest layer index down to 1. It then copies the layer-0
 * context and returns the first outputCount values. computeLayer uses activationFunctuionID1 when
 * it fills layer 1 from layer 2 and activationFunctuionID2 for every other layer. write and read
 * move the object, activation IDs included, through Java serialization.
 */
public class DoubleNetworkSB implements Serializable {
    protected static final long serialVersionUID = 1L;
    /**
     * IDs stored in the activation fields; computeLayer treats any other value as sigmoid.
     */
    public static final int ACTIVATION_SIGMOID = 0;
    public static final int ACTIVATION_TANH = 1;
    public static final int ACTIVATION_RELU = 2;

    protected int[]	            layerIndex;
    protected int[]	            layerFeedCounts;
    protected int[]	            layerCounts;
    protected double[]          layerOutput;
    protected int[]	            weightIndex;
    protected double[]          weights;
    protected int[]             contextTargetOffset;
    protected int[]             contextTargetSize;
    protected int               outputCount;
    protected int               inputCount;
    protected double[]          inputLayer;
    protected int               activationFunctuionID1;
    protected int               activationFunctuionID2;
    /**
     * Both activations default to sigmoid, the fixed choice of DoubleNetwork.
     */
    public DoubleNetworkSB()
    {
        activationFunctuionID1 = ACTIVATION_SIGMOID;
        activationFunctuionID2 = ACTIVATION_SIGMOID;
    }
    /**
     * afID1 applies to the layer computed from layer 2 and afID2 to the rest; unknown values act
     * as sigmoid.
     */
    public DoubleNetworkSB(int afID1, int afID2)
    {
        activationFunctuionID1 = afID1;
        activationFunctuionID2 = afID2;
    }
    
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
     * Closing the object stream closes os as well.
     */
    public void write ( final OutputStream os) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream (os);
        out.writeObject (this);
        out.flush();
        out.close();
    }
    /**
     * Deserialization restores the activation IDs from the stream without running either
     * constructor; on I/O or class errors it prints a message and returns null.
     */
    public static DoubleNetworkSB read ( final InputStream is) {
        DoubleNetworkSB dn  = null;
        try {
            ObjectInputStream in = new ObjectInputStream( is );
            dn = (DoubleNetworkSB) in.readObject();
            in.close();
        }
        catch (IOException i)
        {
            System.out.println ("DoubleNetworkSB class read error");
            i.printStackTrace();
            return null;
        }
        catch (ClassNotFoundException c)
        {
            System.out.println ("DoubleNetworkSB class not found");
            c.printStackTrace();
            return null;
        }
        return dn;
    }
    public void compute( final double[] input,
                         double[] output)
    {
        // Input goes into the final layerCounts[last] slots of layerOutput; input must hold at
        // least inputCount values.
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
        // Each neuron of layer currentLayer-1 consumes the next inputSize weights, starting at
        // weightIndex[currentLayer-1].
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
        int activationFunctuionID;
        // With three layers, computeLayer(2) fills layer 1 using ID1 and computeLayer(1) fills
        // output layer 0 using ID2; with two layers only ID2 is ever used.
        if (currentLayer == 2) {
            activationFunctuionID = activationFunctuionID1;
        } else {
            activationFunctuionID = activationFunctuionID2;
        }
        if (activationFunctuionID == ACTIVATION_TANH) {
            DoubleActivationTANH.activationFunction(layerOutput, outputIndex, outputSize);
        } else if (activationFunctuionID == ACTIVATION_RELU) {
            DoubleActivationRELU.activationFunction(layerOutput, outputIndex, outputSize);
        } else {
            DoubleActivationSigmoid.activationFunction(layerOutput, outputIndex, outputSize);
        }

        // Copies part of the activated layer to its context offset; a size of zero leaves
        // layerOutput unchanged.
        final int offset = contextTargetOffset[currentLayer];
        System.arraycopy( layerOutput, outputIndex,
                        layerOutput, offset, contextTargetSize[currentLayer]);
    }

}
