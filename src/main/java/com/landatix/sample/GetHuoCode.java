package com.landatix.sample;

/** Made by the register screens before they ask for an SMS code; it holds nothing of its own. */
public class GetHuoCode {
}
