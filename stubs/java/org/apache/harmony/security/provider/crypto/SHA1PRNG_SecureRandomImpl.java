// Stand-in for the platform's SHA1PRNG random generator
// (org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl), which recent Android
// releases no longer carry. AESHelper.CryptoProvider names it to turn a seed into the key for the
// stored password, so what it gives depends only on the seed set before first use: SHA-1 blocks of
// the seed and a counter. Used unseeded, it seeds itself from the system's SecureRandom.
package org.apache.harmony.security.provider.crypto;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public class SHA1PRNG_SecureRandomImpl extends SecureRandomSpi {
    private final ByteArrayOutputStream mSeed = new ByteArrayOutputStream();
    private byte[] mBlock = new byte[0];
    private int mUsed;
    private long mCounter;

    @Override
    protected synchronized void engineSetSeed(byte[] seed) {
        mSeed.write(seed, 0, seed.length);
    }

    @Override
    protected synchronized void engineNextBytes(byte[] bytes) {
        if (mSeed.size() == 0) {
            engineSetSeed(new SecureRandom().generateSeed(20));
        }
        for (int i = 0; i < bytes.length; i++) {
            if (mUsed == mBlock.length) {
                mBlock = nextBlock();
                mUsed = 0;
            }
            bytes[i] = mBlock[mUsed++];
        }
    }

    @Override
    protected byte[] engineGenerateSeed(int numBytes) {
        return new SecureRandom().generateSeed(numBytes);
    }

    private byte[] nextBlock() {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(mSeed.toByteArray());
            for (int shift = 56; shift >= 0; shift -= 8) {
                sha1.update((byte) (mCounter >>> shift));
            }
            mCounter++;
            return sha1.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
