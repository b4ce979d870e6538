/*
 * Runs one side of a Diffie-Hellman key agreement over a prime and base that the caller supplies.
 * The constructor generates this side's key pair, and getPublicKey exposes its public half.
 * computeSharedSecret turns the peer's public value into the shared secret, which getSharedSecret
 * then returns. getSharedSecret returns null until computeSharedSecret has succeeded, and a failed
 * attempt keeps the previous secret.
 */
package app.crypto;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

public class DhKeyExchange {
    private BigInteger base;
    private DHPrivateKey privateKey;
    private DHPublicKey publicKey;
    private byte[] sharedSecret;
    private BigInteger prime;

    /**
     * The peer value is rebuilt as a public key over this object's own prime and base, so both
     * sides must use the same parameters. Passing true to doPhase makes this the single, last
     * phase, which is all a two-party exchange needs.
     */
    public void computeSharedSecret(BigInteger peerValue) {
        PublicKey peerKey = null;
        try {
            peerKey = KeyFactory.getInstance("DH").generatePublic(new DHPublicKeySpec(peerValue, this.prime, this.base));
            KeyAgreement instance = KeyAgreement.getInstance("DH");
            instance.init(this.privateKey);
            instance.doPhase(peerKey, true);
            this.sharedSecret = instance.generateSecret();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    public DhKeyExchange(BigInteger prime, BigInteger base, int privateValueBits) {
        Key[] keys = null;
        this.prime = prime;
        this.base = base;
        try {
            KeyPairGenerator instance = KeyPairGenerator.getInstance("DH");
            // privateValueBits sets the size of the random private exponent; for example, 256
            // gives a 256-bit exponent.
            instance.initialize(new DHParameterSpec(prime, base, privateValueBits));
            KeyPair pair = instance.generateKeyPair();
            keys = new Key[]{pair.getPrivate(), pair.getPublic()};
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | ClassCastException e) {
            e.printStackTrace();
        }
        // If key generation failed, keys is still null, and this line throws NullPointerException
        // out of the constructor.
        this.privateKey = (DHPrivateKey) keys[0];
        this.publicKey = (DHPublicKey) keys[1];
    }

    public DHPublicKey getPublicKey() {
        return this.publicKey;
    }

    public byte[] getSharedSecret() {
        return this.sharedSecret;
    }

    public BigInteger getBase() {
        return this.base;
    }

    public BigInteger getPrime() {
        return this.prime;
    }
}
