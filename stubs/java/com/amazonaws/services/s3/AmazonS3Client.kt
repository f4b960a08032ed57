// Stand-in for the AWS SDK for Android's com.amazonaws.services.s3.AmazonS3Client
// (aws-android-sdk-s3): holds the credentials and region that TransferUtility uploads with.
package com.amazonaws.services.s3

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Region

class AmazonS3Client(val credentialsProvider: CognitoCachingCredentialsProvider, val region: Region)
